/*
 * A host-side hook that supplies its own layout id and view binding for each CPA task row.
 */
package com.yj.mcsdk.module.cpa;

import com.yj.mcsdk.annotation.Keep;
import com.yj.mcsdk.recycler.ViewHolder;

public interface CpaTaskClickListener {

    @Keep
    public int getLayoutId(int pos, CpaTaskInfo cpaTaskInfo);

    @Keep
    public void bindItem(int pos, CpaTaskInfo cpaTaskInfo, ViewHolder holder);

}
