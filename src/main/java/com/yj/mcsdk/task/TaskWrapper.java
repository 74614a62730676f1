package com.yj.mcsdk.task;

/**
 * One link of a chain: its task, its place, and the chain (ActionContext) it belongs to. H is the
 * type of the chain's head value.
 */
public class TaskWrapper<H, S, E> {
    int taskIndex;
    ActionContext<H> context;
    Task<S, E> task;

    TaskWrapper(Task<S, E> task) {
        this.task = task;
    }

    public <T> TaskWrapper<H, E, T> then(Task<E, T> task2) {
        return thenWith(task2, context);
    }

    /**
     * Appends task2 to context's chain, after the tasks already in it.
     */
    <T> TaskWrapper<H, E, T> thenWith(Task<E, T> task2, ActionContext<H> context) {
        TaskWrapper<H, E, T> wrapper = new TaskWrapper<>(task2);
        wrapper.context = context;
        wrapper.taskIndex = context.add(wrapper);
        task2.session = context.listener;
        task2.index = wrapper.taskIndex;
        task2.executor = context;
        return wrapper;
    }
}
