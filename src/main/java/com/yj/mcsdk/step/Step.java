package com.yj.mcsdk.step;

/**
 * A chain's store of step values (ActionContext.getPrimary / getSecondary); the values its tasks
 * keep come with the tasks that keep them.
 */
public class Step {
}
