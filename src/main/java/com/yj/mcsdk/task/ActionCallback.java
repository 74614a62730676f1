package com.yj.mcsdk.task;

import com.yj.mcsdk.core.NetConfig;

/**
 * What a chain tells about one of its tasks: added to a route right after that task, or handed to
 * the task's run. Its on* methods run on the main thread.
 */
public abstract class ActionCallback<S, E> {

    /**
     * Called by Task.execute when it starts waiting for a busy (paused) chain.
     */
    public void begin(final ActionContext context, final S start, final E end,
            final ActionListener listener, final boolean started) {
        NetConfig.getMainExecutor().execute(
                () -> onBegin(context, start, end, listener, context.isLast(context.getIndex())));
    }

    /**
     * Called by Task.execute once the chain may go on.
     */
    public void finish(final ActionContext context, final S start, final E end,
            final ActionListener listener, final boolean started) {
        NetConfig.getMainExecutor().execute(
                () -> onFinish(context, start, end, listener, started, context.isLast(context.getIndex())));
    }

    /**
     * The task begins; isChainEnd is true for the route's last task.
     */
    public void onBegin(ActionContext context, S start, E end, ActionListener listener,
            boolean isChainEnd) {
    }

    /**
     * The task has run, whether it passed or not.
     */
    public void onFinish(ActionContext context, S start, E end, ActionListener listener,
            boolean isChainStart, boolean isChainEnd) {
    }

    /**
     * The task passed and the chain goes on with its result.
     */
    public void onAction(ActionContext context, S start, E end, ActionListener listener,
            boolean isLastPosition, boolean isFirstPosition) {
    }

    /**
     * The chain ended at this task: it was the last one, or it did not pass.
     */
    public void onEnd(ActionContext context, S start, E end, ActionListener listener,
            boolean isChainStart, boolean isChainEnd) {
    }

    /**
     * A task's message, handed on to the chain's task listeners.
     */
    public void onMessage(ActionContext context, S start, E end, ActionListener listener,
            MessageInfo message, boolean started) {
        context.message(message, started);
    }

    /**
     * A task's progress, handed on to the chain's task listeners as a message.
     */
    public void onProgress(ActionContext context, S start, E end, ActionListener listener,
            MessageInfo message, boolean started) {
        context.message(message, started);
    }

    /**
     * A task's numeric progress (done of max), handed on to the chain's task listeners.
     */
    public void onProgress(ActionContext context, S start, E end, ActionListener listener,
            float progress, float max, boolean started) {
        context.progress(progress, max, started);
    }
}
