/*
 * Fills objects from JSON by reflection. fromJson builds an instance through its no-argument
 * constructor and hands it to bind. bind walks that class and each superclass up to Object,
 * reading the key of every annotated field. Primitive int, long, boolean and double fields take
 * the matching opt value, and any other annotated field is set from optString. A JSON null is
 * skipped like a missing key, so the field keeps its default or constructor value.
 */
package com.yj.mcsdk.util;

import com.yj.mcsdk.annotation.JsonField;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds a server reply to the fields that carry a JsonField: each field takes the value under
 * its key, converted to the field's type; a key that the reply lacks leaves the field as it is.
 */
public class JsonBinder {

    public static void bind(JSONObject json, Object target) {
        // getDeclaredFields returns only the fields of one class, so the walk up the superclasses
        // is what reaches inherited annotated fields.
        for (Class<?> type = target.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                JsonField key = field.getAnnotation(JsonField.class);
                if (key == null || !json.has(key.value()) || json.isNull(key.value())) {
                    continue;
                }
                // Without this, private fields make the set calls below throw
                // IllegalAccessException.
                field.setAccessible(true);
                try {
                    Class<?> fieldType = field.getType();
                    if (fieldType == int.class) {
                        field.setInt(target, json.optInt(key.value()));
                    } else if (fieldType == long.class) {
                        field.setLong(target, json.optLong(key.value()));
                    } else if (fieldType == boolean.class) {
                        field.setBoolean(target, json.optBoolean(key.value()));
                    } else if (fieldType == double.class) {
                        field.setDouble(target, json.optDouble(key.value()));
                    } else {
                        field.set(target, json.optString(key.value()));
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * A string that is not a JSON object throws JSONException here, before any instance is
     * created.
     */
    public static <T> T fromJson(String json, Class<T> type) throws JSONException {
        return fromJson(new JSONObject(json), type);
    }

    public static <T> T fromJson(JSONObject json, Class<T> type) {
        try {
            // The type needs an accessible no-argument constructor; without one, the reflective
            // error comes back wrapped in IllegalStateException.
            T target = type.getDeclaredConstructor().newInstance();
            bind(json, target);
            return target;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
