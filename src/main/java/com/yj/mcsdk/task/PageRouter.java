package com.yj.mcsdk.task;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Builds a route: a chain of tasks under a key, whose head value (the key itself, or a parameter)
 * is the first task's input. An ActionCallback added after a task is that task's callback. The
 * chain built last under a key is found by it until it is released.
 */
public class PageRouter {
    private static final Map<String, ActionContext<?>> routes = new ConcurrentHashMap<>();

    private final String key;
    private final Object param;
    private final List<Object> actions = new ArrayList<>();

    private PageRouter(String key, Object param) {
        this.key = key;
        this.param = param;
    }

    public static PageRouter create(String key) {
        return new PageRouter(key, key);
    }

    public static PageRouter createWithParam(String key, Object param) {
        return new PageRouter(key, param);
    }

    public static PageRouter createWithBundle(String key, Bundle bundle) {
        return new PageRouter(key, bundle);
    }

    public PageRouter addAction(Task<?, ?> task) {
        actions.add(task);
        return this;
    }

    public PageRouter addAction(ActionCallback<?, ?> callback) {
        actions.add(callback);
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public ActionContext build() {
        TaskWrapper wrapper = null;
        for (Object action : actions) {
            if (action instanceof Task) {
                wrapper = wrapper == null ? ValueTask.ofAndThen(key, param, (Task) action)
                        : wrapper.then((Task) action);
            } else if (wrapper != null) {
                wrapper.context.setCallback((ActionCallback) action);
            }
        }
        if (wrapper == null) {
            wrapper = ValueTask.of(key, param);
        }
        routes.put(key, wrapper.context);
        return wrapper.context;
    }

    public static ActionContext<?> find(String key) {
        return key == null ? null : routes.get(key);
    }

    public static void remove(String key) {
        if (key != null) {
            routes.remove(key);
        }
    }

    /**
     * Stops every route's chain and forgets them.
     */
    public static void clear() {
        for (ActionContext<?> context : routes.values()) {
            context.stop();
        }
        routes.clear();
    }
}
