package com.weltazo.mengplus.common.model;

import com.weltazo.mengplus.manager.api.ApiResponse;

/**
 * A response with its data: for the fast registration, the wall's link for the user.
 */
public class BaseResponse extends ApiResponse {
    public String data;
}
