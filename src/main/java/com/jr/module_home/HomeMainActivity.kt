/*
 * Hosts HomeFragment as the home screen, with swipe-back off. initTransaction makes the status bar
 * transparent and opens a fragment transaction. addFragment uses that transaction to put the
 * fragment in frame_content, tagged by class name, and commit it.
 */
package com.jr.module_home

import androidx.fragment.app.FragmentTransaction
import com.jr.frame.common.mvvm.BaseActivity
import com.jr.module_home.fragment.HomeFragment
import com.jr.utils.StatusBarUtils

class HomeMainActivity : BaseActivity() {

    var transaction: FragmentTransaction? = null

    override fun getLayoutId(): Int {
        return R.layout.home_activity_main
    }

    override fun initTransaction() {
        StatusBarUtils.transparencyBar(this)
        transaction = supportFragmentManager.beginTransaction()
    }

    /**
     * If initTransaction has not run, transaction is null and this does nothing.
     */
    override fun addFragment() {
        transaction?.add(R.id.frame_content, HomeFragment.newInstance(), HomeFragment::class.java.canonicalName)?.commit()
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }
}
