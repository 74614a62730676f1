/*
 * Shows one category's feed in a two-column staggered grid with pull-to-refresh and mixes ad rows
 * into it. initView stores the "param" argument as the view model's CategoryReq, and loadData asks
 * the view model to refresh. Each page from categoryData or normalCategoryData reaches
 * handleCategoryData, which appends the items and starts a new HomeExpressManager for that page.
 * Each manager inserts ad rows when they load and asks for a row rebind when one renders. Managers
 * pile up in adManagers until clearAds, called on page 1 and in onDestroy, detaches their
 * callbacks and destroys the loaded ads.
 */
package com.jr.module_home.fragment

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jr.frame.api.bean.CategoryData
import com.jr.frame.common.event.MessageEvent
import com.jr.frame.common.mvvm.BaseMvvmRefreshFragment
import com.jr.module_ad.controller.HomeExpressManager
import com.jr.module_ad.data.AdType
import com.jr.module_ad.sdk.AdSdkManager
import com.jr.module_home.BR
import com.jr.module_home.R
import com.jr.module_home.adapter.HomeAdapter
import com.jr.module_home.decoration.HomeItemDecoration
import com.jr.module_home.mvvm.factory.HomeModelFactory
import com.jr.module_home.mvvm.viewmodel.HomeViewModel
import com.jr.module_home.req.CategoryReq
import com.jr.utils.DensityUtils
import com.jr.utils.ToastUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_home_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeListFragment : BaseMvvmRefreshFragment<ViewDataBinding, HomeViewModel>() {

    /**
     * Holds one manager per page handled; emptied by clearAds.
     */
    var adManagers: MutableList<HomeExpressManager> = ArrayList()

    companion object {
        @JvmStatic
        fun newInstance(param: String): HomeListFragment {
            // Read back under the same key in initView.
            val args = Bundle().apply { putString("param", param) }
            return HomeListFragment().apply { arguments = args }
        }
    }


    override fun getRefreshLayout(): SmartRefreshLayout {
        return refview
    }

    override fun createAdapter(): BaseQuickAdapter<*, *>? {
        return HomeAdapter(ArrayList())
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_home_list
    }

    override fun initView(view: View?) {
        // The request gets null when the fragment has no arguments.
        viewModel.categoryReq = CategoryReq(arguments?.getString("param"))
        val layoutManager = StaggeredGridLayoutManager(
            2,
            StaggeredGridLayoutManager.VERTICAL
        )
        recview.layoutManager = layoutManager
        // 滚动状态变化时重新计算列分配
        recview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                layoutManager.invalidateSpanAssignments()
            }
        })
        recview.addItemDecoration(
            HomeItemDecoration(2, DensityUtils.dp2px(8f))
        )
        recview.itemAnimator = null
        recview.setHasFixedSize(true)
        recview.adapter = adapter
        // Runs only when AdSdkManager.adManager is non-null.
        AdSdkManager.adManager?.requestPermissionIfNecessary(activity)
    }

    override fun loadData() {
        viewModel.refreshData()
    }

    override fun addListeners() {
        adapter.setOnItemClickListener(OnItemClickListener { _, _, _ -> })
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    fun handleCategoryData(busData: CategoryData, isNormalData: Boolean) {
        // On page 1 the ads from earlier pages are torn down before the new data goes in.
        if (viewModel.page == 1) {
            clearAds()
        }
        appendData(busData.busData, busData.hasNext)
        // Read after appendData, so the size includes the new page.
        val currentList: List<Any?> = (this.adapter as HomeAdapter).data
        val adManager = HomeExpressManager(requireActivity(), isNormalData)
        // Example: 20 items plus a page of 10 gives an ad index of 30 and a load offset of 10.
        adManager.setAdIndex(
            currentList.size
        )
        adManager.setLoadOffset(
            busData.busData.size
        )
        adManager.setLoadCallback(object : HomeExpressManager.LoadCallback {
            override fun onLoaded(adType: AdType) {
                val busData = CategoryData.BusData(
                    isAd = true,
                    adData = adType
                )
                // Inserts only at a position strictly inside the current list; with 30 items, an
                // ad at position 30 is dropped.
                if (adapter.data.size > adType.position) {
                    adapter.addData(adType.position, busData)
                }
            }
        })
        adManager.setRenderCallback(object : HomeExpressManager.RenderCallback {
            override fun onRender(pos: Int) {
                adapter?.notifyItemChanged(pos)
            }
        })
        adManager.loadExpressAds()
        // Kept so that clearAds can reach it later.
        adManagers.add(adManager)
    }

    override fun getContainerId(): Int {
        return BR.VIEW_MODEL
    }
    
    override fun isLazyLoad(): Boolean {
        return true
    }

    override fun observeViewModel() {
        // Both streams go to the same handler, and the flag tells the manager which stream it came
        // from.
        viewModel.categoryData.observe(this, Observer<CategoryData> { handleCategoryData(it, false) })
        viewModel.normalCategoryData.observe(this, Observer<CategoryData> { handleCategoryData(it, true) })
    }

    override fun isRefreshEnabled(): Boolean {
        return true
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReceived(event: MessageEvent<Any>) {
        when (event.code) {
            // Code 1003 rebinds every row, and other codes are ignored.
            1003 -> adapter?.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 回收资源
        clearAds()
    }

    fun clearAds() {
        for (adManager in adManagers) {
            // Clearing callbacks stops these managers from inserting into or refreshing this
            // adapter afterwards.
            adManager.setRenderCallback(null)
            adManager.setLoadCallback(null)
            adManager.continueLoading = false
            for (item in adManager.adList) {
                // Types "1" and "2" destroy their loaded objects, "3" and "4" only show a toast,
                // and any other type is skipped.
                when (item.type) {
                    "1" -> {
                        item.csj?.destroy()
                    }

                    "2" -> {
                        item.gdt?.destroy()
                    }

                    "3" -> ToastUtil.showToast("加载快手信息流")
                    "4" -> ToastUtil.showToast("加载搜狗信息流")
                }
            }
            adManager.adList.clear()
        }
        // The adapter's adCache is also emptied, so no ad state remains after clearing.
        adManagers.clear()
        (adapter as HomeAdapter).adCache.clear()
    }
}
