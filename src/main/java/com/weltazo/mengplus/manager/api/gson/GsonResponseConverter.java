/*
 * Turns a response body into the requested type with Gson. When the result is an ApiResponse, the
 * raw text is logged and any code other than 1 becomes a thrown ApiException2 with the server's
 * code and message.
 */
package com.weltazo.mengplus.manager.api.gson;

import com.google.gson.Gson;
import com.weltazo.mengplus.common.utils.LogUtils;
import com.weltazo.mengplus.manager.api.ApiResponse;
import com.weltazo.mengplus.manager.api.exception.ApiException2;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GsonResponseConverter<T> implements Converter {
    private final Gson gson;
    private final Type type;

    public GsonResponseConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(Object o) throws IOException {
        return readResponse((ResponseBody) o);
    }

    public T readResponse(ResponseBody value) throws IOException {
        // The body can be read only once, so the text is kept for the repeated parsing below.
        String response = value.string();
        T result = gson.fromJson(response, type);
        if(result instanceof ApiResponse){
            LogUtils.log("Network", "response>>" + response);
            ApiResponse bean = gson.fromJson(response, ApiResponse.class);
            // A reply with no code field keeps -1 and so is treated as an error.
            if (bean.code == 1) {
                //成功
                result = gson.fromJson(response, type);
            } else {
                //其他错误
                throw new ApiException2(bean.code, bean.message);
            }
        }
        return result;
    }
}
