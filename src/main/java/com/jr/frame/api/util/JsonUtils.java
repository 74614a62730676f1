package com.jr.frame.api.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public final class JsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * Null for an empty string.
     */
    public static <T> T fromJson(String json, Class<T> klass) {
        return TextUtils.isEmpty(json) ? null : GSON.fromJson(json, klass);
    }

    /**
     * The items of a JSON array; none for an empty string.
     */
    public static <T> List<T> toList(String json, Class<T> klass) {
        return TextUtils.isEmpty(json) ? new ArrayList<>() : GSON.fromJson(json, TypeToken.getParameterized(List.class, klass).getType());
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
