package com.jr.frame.api.util;

import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Turns any failure of a request into an ApiException2 with a code and a message to show: the
 * server's code, the HTTP status, 1002 for a network failure and 1003 for an unreadable answer.
 */
public final class ExceptionHandler {

    public static ApiException2 handle(Throwable e) {
        if (e instanceof ApiException2) {
            return (ApiException2) e;
        }
        ApiException2 ex = new ApiException2(e);
        if (e instanceof HttpException) {
            ex.code = ((HttpException) e).code();
            ex.message = "网络错误(" + ex.code + ")";
        } else if (e instanceof IOException) {
            ex.code = 1002;
            ex.message = "网络连接失败，请稍后重试";
        } else if (e instanceof JsonParseException) {
            ex.code = 1003;
            ex.message = "数据解析错误";
        } else {
            ex.code = 1000;
            ex.message = "未知错误";
        }
        return ex;
    }
}
