/*
 * An ARouter service interface through which a module supplies its fragment.
 */
package com.jr.frame.common.provider;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface FragmentProvider extends IProvider {
    Fragment getFragment();
}
