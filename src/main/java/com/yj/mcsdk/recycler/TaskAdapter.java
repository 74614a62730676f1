package com.yj.mcsdk.recycler;

/**
 * The adapter of the SDK's task lists.
 */
public class TaskAdapter extends RecyclerAdapter {
}
