/*
 * The three execution states: IDLE, RUNNING and COMPLETED.
 */
package com.yj.mcsdk.task;

/**
 * 表示当前执行状态
 */
public enum TaskState {
    IDLE, RUNNING, COMPLETED
};
