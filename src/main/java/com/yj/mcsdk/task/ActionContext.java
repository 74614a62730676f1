package com.yj.mcsdk.task;

import com.yj.mcsdk.core.NetConfig;
import com.yj.mcsdk.step.Step;
import com.yj.mcsdk.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A chain of tasks, run in order on a worker thread. The head's value is the first task's input,
 * and each task's result the next one's. A task passes when its canRetry(result) is true; a task
 * that does not pass stops the chain there, and retry() runs the chain again from that task on,
 * keeping what the tasks before it gave. Task listeners and callbacks hear of it on the main
 * thread. Listeners count the head as step 0, so the tasks are steps 1 to n; onResume tells the
 * last step passed (n once the chain is through).
 */
public class ActionContext<H> {
    final ActionListener listener = new ActionListener(this);

    private final TaskWrapper<H, ?, ?> head;
    private final List<TaskWrapper<H, ?, ?>> wrappers = new ArrayList<>();
    private final Map<Integer, ActionCallback> callbacks = new HashMap<>();
    private final List<TaskListener> taskListeners = new CopyOnWriteArrayList<>();
    private final Step primary = new Step();
    private final Step secondary = new Step();

    private volatile boolean running;
    private volatile boolean stopped;
    private volatile boolean paused;
    private volatile int index;
    private boolean seeded;
    private Object input;

    public ActionContext(TaskWrapper<H, ?, ?> head) {
        this.head = head;
    }

    int add(TaskWrapper<H, ?, ?> wrapper) {
        wrappers.add(wrapper);
        return wrappers.size() - 1;
    }

    /**
     * The callback of the task added last.
     */
    void setCallback(ActionCallback callback) {
        callbacks.put(wrappers.size() - 1, callback);
    }

    public ActionContext<H> setListener(TaskListener taskListener) {
        taskListeners.add(taskListener);
        return this;
    }

    public ActionContext<H> add(TaskListener taskListener) {
        return setListener(taskListener);
    }

    public ActionContext<H> addTaskListener(TaskListener taskListener) {
        return setListener(taskListener);
    }

    /**
     * Runs the chain from its first task, not paused; does nothing while it runs.
     */
    public ActionContext<H> start() {
        synchronized (this) {
            if (running) {
                return this;
            }
            index = 0;
            seeded = false;
            running = true;
            stopped = false;
            paused = false;
        }
        NetConfig.getWorkExecutor().execute(this::runChain);
        return this;
    }

    public ActionContext<H> execute() {
        return start();
    }

    public ActionContext<H> proceed() {
        return start();
    }

    /**
     * Runs the chain again, not paused, from the task that stopped it.
     */
    public ActionContext<H> retry() {
        synchronized (this) {
            if (running) {
                return this;
            }
            running = true;
            stopped = false;
            paused = false;
        }
        final int at = index;
        final boolean done = at >= wrappers.size();
        post(() -> {
            for (TaskListener taskListener : taskListeners) {
                taskListener.onResume(this, listener, at, wrappers.size(), true, done);
            }
        });
        NetConfig.getWorkExecutor().execute(this::runChain);
        return this;
    }

    /**
     * Stops the chain: the running task sees that it can no longer continue, and no other task runs.
     */
    public void stop() {
        stopped = true;
    }

    public void cancel() {
        stop();
    }

    /**
     * Stops the chain and takes it off its route.
     */
    public void release() {
        stop();
        PageRouter.remove(getId());
    }

    public void destroy() {
        release();
    }

    public void pause() {
        paused = true;
    }

    /**
     * Ends a pause; a chain that a task stopped runs again from that task.
     */
    public void resume() {
        paused = false;
        if (!running && index < wrappers.size()) {
            retry();
        }
    }

    public boolean isRunning() {
        return running;
    }

    boolean isStopped() {
        return stopped;
    }

    boolean isPaused() {
        return paused;
    }

    /**
     * The route's key.
     */
    public String getTag() {
        return head instanceof ValueTask ? ((ValueTask<?>) head).key : null;
    }

    public String getId() {
        return getTag();
    }

    /**
     * The task that runs now, or that stopped the chain; null once all have passed.
     */
    public Task<?, ?> getTask() {
        int at = index;
        return at < wrappers.size() ? wrappers.get(at).task : null;
    }

    int getIndex() {
        return index;
    }

    boolean isLast(int at) {
        return at == wrappers.size() - 1;
    }

    public Step getPrimary() {
        return primary;
    }

    public Step getSecondary() {
        return secondary;
    }

    void message(final MessageInfo message, final boolean started) {
        final int at = index;
        post(() -> {
            for (TaskListener taskListener : taskListeners) {
                taskListener.onMessage(this, listener, message, at + 1, wrappers.size(), started);
                taskListener.onMessageEnd(this, listener, message, at + 1, wrappers.size(), started);
            }
        });
    }

    void progress(final float progress, final float max, final boolean started) {
        final int at = index;
        post(() -> {
            for (TaskListener taskListener : taskListeners) {
                taskListener.onProgressUpdate(this, listener, at + 1, wrappers.size(), progress, max, started);
            }
        });
    }

    private void post(Runnable runnable) {
        NetConfig.getMainExecutor().execute(runnable);
    }

    @SuppressWarnings("unchecked")
    private void runChain() {
        try {
            if (!seeded) {
                input = ((Task) head.task).run(null, null, this, null);
                seeded = true;
            }
            while (index < wrappers.size() && !stopped) {
                final int at = index;
                final int lastIndex = wrappers.size() - 1;
                final Task task = wrappers.get(at).task;
                ActionCallback given = callbacks.get(at);
                final ActionCallback callback = given != null ? given : new ActionCallback() {
                };
                final Object start = input;

                task.onPrepare(this);
                final Object last = task.fetchCached(this, start);
                task.started = last != null;
                final boolean started = task.started;
                post(() -> {
                    for (TaskListener taskListener : taskListeners) {
                        taskListener.task = task;
                        taskListener.onBegin(this, listener, at + 1, lastIndex + 1, started);
                    }
                    callback.onBegin(this, start, last, listener, at == lastIndex);
                });
                task.onBegin(this, start, last, listener);

                Object result;
                if (task.isValid(start, last)) {
                    result = last;
                } else {
                    try {
                        result = task.run(start, last, this, callback);
                    } catch (Exception e) {
                        Logger.getInstance().error(e.toString());
                        result = task.runFallback(start, last, this, callback);
                    }
                }
                if (stopped) {
                    // A task stopped midway still keeps what it has done, for the next run.
                    task.onFinish(this, start, result, false);
                    task.onFinally(this, start, result, listener);
                    break;
                }
                final Object end = result;
                final boolean passed = task.canRetry(end);
                task.onFinish(this, start, end, passed);
                task.onFinally(this, start, end, listener);
                if (passed) {
                    input = end;
                    index = at + 1;
                }
                final boolean chainEnds = !passed || at == lastIndex;
                post(() -> {
                    for (TaskListener taskListener : taskListeners) {
                        if (passed) {
                            taskListener.onSuccess(this, listener, at + 1, lastIndex + 1, at == lastIndex);
                        } else {
                            taskListener.onFailure(this, listener, at + 1, lastIndex + 1, false);
                        }
                        taskListener.onFinish(this, listener, at + 1, lastIndex + 1, at == lastIndex);
                        if (passed) {
                            taskListener.onResume(this, listener, at + 1, lastIndex + 1, false, at == lastIndex);
                        }
                        if (chainEnds) {
                            taskListener.onEnd(this, listener, at + 1, lastIndex + 1, passed, !passed);
                        }
                    }
                    callback.onFinish(this, start, end, listener, at == 0, at == lastIndex);
                    if (passed) {
                        callback.onAction(this, start, end, listener, at == lastIndex, at == 0);
                    }
                    if (chainEnds) {
                        callback.onEnd(this, start, end, listener, at == 0, at == lastIndex);
                    }
                });
                if (!passed) {
                    break;
                }
            }
        } catch (Exception e) {
            Logger.getInstance().error(e.toString());
        } finally {
            running = false;
        }
    }
}
