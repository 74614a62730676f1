/*
 * Registered with ARouter under its route path. Each getFragment call returns a new MineFragment;
 * init does nothing.
 */
package com.jr.module_mine.route

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.jr.frame.common.provider.MineFragmentProvider as MineModuleProvider
import com.jr.module_mine.fragment.MineFragment

/** The main screen's fourth tab. */
@Route(path = "/moduleMine/MineFragment", name = "我的模块")
class MineFragmentProvider : MineModuleProvider {
    override fun getFragment(): Fragment {
        return MineFragment.newInstance()
    }

    override fun init(context: Context?) {
    }
}
