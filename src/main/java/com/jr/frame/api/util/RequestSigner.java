package com.jr.frame.api.util;

/** Copies of request and response beans. */
public final class RequestSigner {

    /** A deep copy of value as a klass, made through its JSON. */
    public static <T> T convert(Object value, Class<T> klass) {
        return JsonUtils.fromJson(JsonUtils.toJson(value), klass);
    }
}
