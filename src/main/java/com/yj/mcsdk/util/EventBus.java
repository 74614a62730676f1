package com.yj.mcsdk.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's event bus: listeners subscribe under a string key and receive each value posted under
 * it from then on, always on the main thread (a value posted before a listener subscribes does not
 * reach it). A subscription bound to an owner is dropped by unregister(owner).
 */
public class EventBus {
    private static final EventBus instance = new EventBus();

    private final Map<String, List<Subscription>> subscriptions = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getInstance() {
        return instance;
    }

    public void post(final String key, final Object value) {
        final List<Subscription> targets;
        synchronized (this) {
            List<Subscription> list = subscriptions.get(key);
            targets = list == null ? new ArrayList<Subscription>() : new ArrayList<>(list);
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (Subscription subscription : targets) {
                    subscription.deliver(value);
                }
            }
        });
    }

    /**
     * Subscribes to the values posted under the key from now on; the default value or the class
     * names the type of those values.
     */
    public <T> Subscription subscribe(String key, T defaultValue, EventListener<T> listener) {
        return add(key, listener);
    }

    public <T> Subscription subscribe(String key, Class<? super T> type, EventListener<T> listener) {
        return add(key, listener);
    }

    public synchronized void unregister(Object owner) {
        for (List<Subscription> list : subscriptions.values()) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).owner == owner) {
                    list.remove(i).listener = null;
                }
            }
        }
    }

    private synchronized Subscription add(String key, EventListener<?> listener) {
        Subscription subscription = new Subscription(listener);
        List<Subscription> list = subscriptions.get(key);
        if (list == null) {
            list = new ArrayList<>();
            subscriptions.put(key, list);
        }
        list.add(subscription);
        return subscription;
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static class Subscription {
        private EventListener listener;
        private Object owner;

        Subscription(EventListener<?> listener) {
            this.listener = listener;
        }

        /**
         * Ties the subscription to its owner, so that unregister(owner) ends it.
         */
        public Subscription bind(Object owner) {
            this.owner = owner;
            return this;
        }

        @SuppressWarnings("unchecked")
        void deliver(Object value) {
            EventListener current = listener;
            if (current != null) {
                current.onEvent(value);
            }
        }
    }

    public interface EventListener<T> {
        void onEvent(T value);
    }
}
