/*
 * An ARouter service interface through which a module supplies the task fragment.
 */
package com.jr.frame.common.provider;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface TaskFragmentProvider extends IProvider {
    Fragment getFragment();
}
