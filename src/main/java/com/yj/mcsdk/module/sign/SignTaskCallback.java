/*
 * Host hook through which both sign-task binders get a row layout and custom row binding.
 */
package com.yj.mcsdk.module.sign;

import com.yj.mcsdk.annotation.Keep;
import com.yj.mcsdk.recycler.ViewHolder;

public interface SignTaskCallback {
    @Keep
    public int getItemLayout(int pos, SignTaskInfo item);

    @Keep
    public void bindItem(int pos, SignTaskInfo item, ViewHolder holder);
}
