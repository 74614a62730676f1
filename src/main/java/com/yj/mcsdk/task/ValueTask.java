/*
 * Seeds a task chain with a fixed value. Its inner task ignores its input and returns the stored
 * value. The constructor creates a new ActionContext and wires the inner task's session, index and
 * executor from it. then links the next task through that same context. of sets the wrapper index
 * to -1 and appends a pass-through task; of(String) uses the string as both key and value.
 */
package com.yj.mcsdk.task;

/**
 * 设置初始值, 作为第一个TASK
 */
class ValueTask<V> extends TaskWrapper<V, String, V> {
    String key;
    private V value;

    private ValueTask(String key, V value) {
        super(new Task<String, V>() {
            @Override
            protected V run(String start, V last, ActionContext executor, ActionCallback<String, V> action) {
                // Refers to the constructor's value parameter, not the field, which is assigned
                // only after the super call.
                return value;
            }

            @Override
            protected boolean canRetry(V end) {
                // Retry is allowed only for a non-null result while the session can continue.
                return end != null && canContinue();
            }
        });
        // Index 0 marks the first step. of later changes only the wrapper's taskIndex, while the
        // inner task keeps the 0 copied below.
        this.taskIndex = 0;
        this.key = key;
        this.value = value;

        // The context must exist before the wiring below, because the session and executor come
        // from it.
        this.context = new ActionContext<>(this);

        task.session = context.listener;
        task.index = taskIndex;
        task.executor = context;
    }

    public V getValue() {
        return value;
    }

    @Override
    public <T> TaskWrapper<V, V, T> then(Task<V, T> task2) {
        // Chains through this wrapper's own context, so the next task shares its session with the
        // seed.
        return thenWith(task2, context);
    }

    static <T, R> TaskWrapper<T, T, R> ofAndThen(String key, T value, Task<T, R> task2) {
        return new ValueTask<T>(key, value).then(task2);
    }

    static <T> TaskWrapper<T, T, T> of(String key, T value) {
        ValueTask<T> taskWrapper = new ValueTask<T>(key, value);
        taskWrapper.taskIndex = -1;
        // The appended task returns its input unchanged, so the chain's first result equals the
        // seed value.
        return taskWrapper.then(new Task<T, T>() {
            @Override
            protected T run(T start, T last, ActionContext executor, ActionCallback<T, T> action) {
                return start;
            }

            @Override
            protected boolean canRetry(T end) {
                return end != null && canContinue();
            }
        });
    }

    /**
     * Example: of("abc") gives a chain whose key and value are both "abc".
     */
    static TaskWrapper<String, String, String> of(String value) {
        return of(value, value);
    }

}
