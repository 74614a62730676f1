/*
 * Registers a route whose getFragment returns ClassifyFragment.newInstance() on every call.
 */
package com.jr.module_home.route

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.jr.frame.common.provider.FragmentProvider
import com.jr.module_home.fragment.ClassifyFragment

@Route(path = "/moduleHome/ClassifyFragment", name = "分类模块")
class ClassifyFragmentProvider : FragmentProvider {
  override fun getFragment(): Fragment {
    return ClassifyFragment.newInstance() as Fragment
  }

  /**
   * Empty, so getFragment does not depend on this being called first.
   */
  override fun init(context: Context) {
  }
}
