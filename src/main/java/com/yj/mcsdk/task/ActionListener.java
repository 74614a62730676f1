package com.yj.mcsdk.task;

/**
 * A running chain's state as its tasks see it: ready while the chain runs, stopped once it is
 * stopped or cancelled, busy while it is paused.
 */
public class ActionListener<S, E> {
    private final ActionContext<?> context;

    ActionListener(ActionContext<?> context) {
        this.context = context;
    }

    public boolean isReady() {
        return context.isRunning();
    }

    public boolean isStopped() {
        return context.isStopped();
    }

    public boolean isBusy() {
        return context.isPaused();
    }

    public void pause() {
        context.pause();
    }
}
