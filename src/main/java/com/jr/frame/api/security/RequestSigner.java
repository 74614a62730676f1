package com.jr.frame.api.security;

import com.jr.frame.api.dto.BaseReq;
import com.jr.frame.api.util.JsonUtils;

public final class RequestSigner {

    /**
     * The request body: the common fields and the business body as one JSON object.
     */
    public static String sign(BaseReq req) {
        return JsonUtils.toJson(req);
    }
}
