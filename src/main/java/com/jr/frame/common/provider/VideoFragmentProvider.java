/*
 * An ARouter service interface through which a module supplies the video fragment.
 */
package com.jr.frame.common.provider;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface VideoFragmentProvider extends IProvider {
    Fragment getFragment();
}
