package com.yj.mcsdk.step;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A chain's store of step values (ActionContext.getPrimary / getSecondary): its tasks keep what
 * they reached under their tags and read it back when the chain runs them again. edit() writes
 * through; commit() ends the edit.
 */
public class Step {
    private final Map<String, Object> values = Collections.synchronizedMap(new HashMap<String, Object>());

    public Editor edit() {
        return new Editor();
    }

    public Object getObject(String key, Object defaultValue) {
        Object value = values.get(key);
        return value != null ? value : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        return (Integer) getObject(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return (Long) getObject(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return (Boolean) getObject(key, defaultValue);
    }

    public class Editor {
        public Editor putObject(String key, Object value) {
            if (value == null) {
                values.remove(key);
            } else {
                values.put(key, value);
            }
            return this;
        }

        public Editor putInt(String key, int value) {
            return putObject(key, value);
        }

        public Editor putLong(String key, long value) {
            return putObject(key, value);
        }

        public Editor putBoolean(String key, boolean value) {
            return putObject(key, value);
        }

        public boolean commit() {
            return true;
        }
    }
}
