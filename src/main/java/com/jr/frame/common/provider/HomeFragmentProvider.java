/*
 * An ARouter service through which a module supplies the home fragment, its list adapter and item
 * decoration, comment loading by content and thread id, and a release hook.
 */
package com.jr.frame.common.provider;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface HomeFragmentProvider extends IProvider {
    Fragment getFragment();

    BaseQuickAdapter<?, ?> createAdapter();

    RecyclerView.ItemDecoration createItemDecoration();

    void loadComments(Context context, String contentId, String threadId);

    void release();
}
