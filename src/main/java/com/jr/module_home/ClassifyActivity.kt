/*
 * Hosts ClassifyFragment in a screen with swipe-back enabled: initTransaction opens a fragment
 * transaction, which addFragment then uses to place the fragment in frame_content, tagged with its
 * canonical class name, and commit.
 */
package com.jr.module_home

import androidx.fragment.app.FragmentTransaction
import com.jr.frame.common.mvvm.BaseActivity
import com.jr.module_home.fragment.ClassifyFragment

class ClassifyActivity : BaseActivity() {

    var transaction: FragmentTransaction? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_classify
    }

    /**
     * Must run before addFragment; while transaction is null, the safe calls there add nothing.
     */
    override fun initTransaction() {
        transaction = supportFragmentManager.beginTransaction()
    }

    override fun addFragment() {
        transaction?.add(R.id.frame_content, ClassifyFragment.newInstance(), ClassifyFragment::class.java.canonicalName)?.commit()
    }

    override fun isSwipeBackEnabled(): Boolean {
        return true
    }
}
