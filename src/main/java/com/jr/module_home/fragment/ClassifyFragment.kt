/*
 * Shows a two-pane category screen in which a left menu list and a right content list are both
 * filled with the same BusData list from the view model. Tapping a menu entry marks it selected
 * and smooth-scrolls the content list to the same index. Scrolling the content list moves the
 * selection to the first visible content row and centers that menu entry. The shared fields
 * selectedIndex and firstVisiblePosition coordinate the two paths, so a tap's selection holds
 * until the user drags the content list again.
 */
package com.jr.module_home.fragment

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jr.frame.common.mvvm.BaseMvvmFragment
import com.jr.module_home.BR
import com.jr.module_home.R
import com.jr.module_home.adapter.ClassfyAdapter
import com.jr.module_home.adapter.ClassfyMenuAdapter
import com.jr.module_home.data.ClassfyData
import com.jr.module_home.databinding.FragmentClassifyBinding
import com.jr.module_home.mvvm.factory.HomeModelFactory
import com.jr.module_home.mvvm.viewmodel.ClassfyViewModel
import com.jr.utils.recylerview.RecylerViewUtils
import kotlinx.android.synthetic.main.fragment_classify.*

class ClassifyFragment : BaseMvvmFragment<FragmentClassifyBinding, ClassfyViewModel>() {
    // First visible content row, read when content scrolling goes idle or a drag starts.
    private var firstVisiblePosition = 0
    // Menu position last tapped; reset to 0 on drag so the scroll position drives the selection
    // again.
    private var selectedIndex = 0

    // Both adapters start empty and only get data in updateBusData.
    private val menuAdapter = ClassfyMenuAdapter(ArrayList())

    private val contentAdapter = ClassfyAdapter(emptyList())
    
    companion object {
        @JvmStatic
        fun newInstance() = ClassifyFragment()
    }


    override fun getViewModelFactory(): ViewModelProvider.Factory? {
        return getHomeModelFactory()
    }

    fun getHomeModelFactory(): HomeModelFactory {
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun initAdapters() {
        // Every selection change rebinds all menu rows, and with no animator those rebinds skip
        // the change animation.
        rvTitle.itemAnimator = null
        rvTitle.adapter = menuAdapter
        rvContent.adapter = contentAdapter
    }

    override fun loadData() {
        viewModel.loadBusData()
    }

    override fun addListeners() {
        menuAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            selectedIndex = position
            //点击左侧列表更新选中状态，并置顶右侧列表
            for (busData in menuAdapter.data) {
                busData.isSelect = false
            }
            menuAdapter.data[position].isSelect = true
            menuAdapter.notifyItemRangeChanged(0, menuAdapter.data.size)
            // A menu index is a valid content index because both adapters are given the same list.
            RecylerViewUtils.smoothMoveToPosition(rvContent, position)
        })
        //动态更新左侧列表状态
        rvContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The cast requires rvContent's layout manager to be a LinearLayoutManager.
                val layoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //移动完成
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    //开始滑动
                    selectedIndex = 0
                    //右侧列表正在拖动，更新位置
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                }
                //处理左侧列表跟随右侧变更选中状态
                centerTitleItem(rvTitle, maxOf(selectedIndex, firstVisiblePosition))
                //处理跟随效果
                if (selectedIndex > firstVisiblePosition) {
                    // Keeps a tapped selection that lies past the first visible row.
                    return
                }
                //更新左侧列表对应的选中状态
                for (category in menuAdapter.data) {
                    category.isSelect = false
                }
                // Relies on menu and content having identical size and order.
                menuAdapter.data[firstVisiblePosition].isSelect = true
                menuAdapter.notifyItemRangeChanged(0, menuAdapter.data.size)
            }
        })
    }

    // 将指定位置的条目滚动到列表垂直居中处
    private fun centerTitleItem(recyclerView: RecyclerView, pos: Int) {
        val fistPos: Int = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // 条目不在屏幕上时没有对应的子视图
        val child = recyclerView.getChildAt(pos - fistPos) ?: return
        val top = child.top
        val center = recyclerView.height / 2
        // Example: child top 900, height 1200, center 600, offset 300; scrolling by 300 puts the
        // item's top edge at mid-height.
        val offset = top - center
        recyclerView.smoothScrollBy(0, offset)
    }

    override fun observeViewModel() {
        // The data is cast unchecked to a BusData list.
        viewModel.busData.observe(this, Observer<Any> { data -> updateBusData(data as ArrayList<ClassfyData.BusData>) })
    }

    private fun updateBusData(busData: ArrayList<ClassfyData.BusData>) {
        // The first entry starts selected, and the flag lives on objects shared by both adapters.
        busData.firstOrNull()?.isSelect = true
        menuAdapter.setNewInstance(busData)
        contentAdapter.setNewInstance(busData)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_classify
    }

    override fun getViewModelClass(): Class<ClassfyViewModel> {
        return ClassfyViewModel::class.java
    }

    override fun getContainerId(): Int {
        return BR.VIEW_MODEL
    }

    override fun isLazyLoad(): Boolean {
        return true
    }
}
