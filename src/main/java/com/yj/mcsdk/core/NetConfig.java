/*
 * Holds a lazily made cached thread pool, a main-thread Handler, and a weak map from owner objects
 * to NetConfig posters. Each poster tags its posts with a private token, so cancel removes only
 * that poster's pending work from the shared Handler. shutdown stops the pool and clears the
 * field, and the next getWorkExecutor call builds a fresh pool.
 */
package com.yj.mcsdk.core;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's threads: a pool for its work (task chains, requests) and the main thread, with a
 * poster per owner whose pending posts can be cancelled.
 */
public class NetConfig {
    private static ExecutorService workExecutor;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Weak keys let an owner be collected along with its poster, but posts already queued stay in
     * the Handler until they run.
     */
    private static final Map<Object, NetConfig> posters = new WeakHashMap<>();

    public static synchronized Executor getWorkExecutor() {
        if (workExecutor == null) {
            workExecutor = Executors.newCachedThreadPool();
        }
        return workExecutor;
    }

    public static Executor getMainExecutor() {
        // The returned executor runs work inline when called on the main thread and posts it
        // otherwise, so ordering differs with the caller's thread.
        return NetConfig::runOnMain;
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static synchronized void shutdown() {
        if (workExecutor != null) {
            workExecutor.shutdownNow();
            workExecutor = null;
        }
    }

    public static synchronized boolean isRegistered(Object owner) {
        return posters.containsKey(owner);
    }

    public static synchronized NetConfig get(Object owner) {
        return posters.get(owner);
    }

    /**
     * The owner's poster, made on first use.
     */
    public static synchronized NetConfig of(Object owner) {
        NetConfig poster = posters.get(owner);
        if (poster == null) {
            poster = new NetConfig();
            posters.put(owner, poster);
        }
        return poster;
    }

    private final Object token = new Object();

    public void post(Runnable runnable) {
        // postAtTime with the current uptime runs as soon as possible, like post, but lets the
        // token be attached for cancel.
        mainHandler.postAtTime(runnable, token, android.os.SystemClock.uptimeMillis());
    }

    public void cancel() {
        mainHandler.removeCallbacksAndMessages(token);
    }
}
