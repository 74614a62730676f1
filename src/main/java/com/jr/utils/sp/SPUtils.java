/*
 * Each getInstance call wraps the named private preferences file in a new object. put picks the
 * typed editor method from the value's runtime class and saves with apply. get picks the getter
 * from the default's class, so the default decides the type that is read.
 */
package com.jr.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.jr.utils.Utils;

/**
 * SharedPreferences by file name; the default file is "sp_default". get returns the stored value
 * in the type of its default.
 */
public final class SPUtils {

    private final SharedPreferences sp;

    private SPUtils(String name) {
        sp = Utils.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return getInstance("sp_default");
    }

    public static SPUtils getInstance(String name) {
        return new SPUtils(name);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as its string: a Double 1.5 becomes "1.5". A null value
            // goes to putString as null, which SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T def) {
        if (def instanceof Integer) {
            return (T) Integer.valueOf(sp.getInt(key, (Integer) def));
        } else if (def instanceof Long) {
            return (T) Long.valueOf(sp.getLong(key, (Long) def));
        } else if (def instanceof Boolean) {
            return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) def));
        } else if (def instanceof Float) {
            return (T) Float.valueOf(sp.getFloat(key, (Float) def));
        }
        // A null or String default reads a string. A key stored under another type makes the
        // platform getter throw ClassCastException, for example an Integer that was put and is
        // then read with a String default.
        return (T) sp.getString(key, (String) def);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
