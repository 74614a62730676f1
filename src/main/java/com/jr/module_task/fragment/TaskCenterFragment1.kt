/*
 * Runs the task-centre dialog's logic inside a fragment tab. dialog_task_center becomes the
 * fragment's view, and a TaskCenterDialog subclass is bound to it. Its hooks send loads to
 * TaskCenterViewModel and ask this fragment for the two list adapters and the coin observer. Those
 * come from open methods, so a subclass such as TaskCenterFragment2 can swap them. Both the
 * task-centre and the box streams are redrawn through showTaskCenter.
 */
package com.jr.module_task.fragment

import android.content.Context
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jr.frame.api.bean.ReceiveBrowerCoinsNewData
import com.jr.frame.api.bean.TaskCenterInfoNewData
import com.jr.frame.api.dto.BoxReq
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.common.mvvm.BaseMvvmFragment
import com.jr.module_home.callbacks.TaskCenterDialog
import com.jr.module_task.R
import com.jr.module_task.adapter.CommonTaskAdapter
import com.jr.module_task.adapter.RecommendTaskAdapter
import com.jr.module_task.mvvm.factory.TaskModelFactory
import com.jr.module_task.mvvm.viewmodel.TaskCenterViewModel
import io.reactivex.Observer

/**
 * The task centre as the main screen's third tab: the task centre dialog's views and logic on the
 * tab's view, the task centre and its boxes loaded through TaskCenterViewModel, reloaded each time
 * the tab shows.
 */
open class TaskCenterFragment1 : BaseMvvmFragment<ViewDataBinding, TaskCenterViewModel>() {

    /**
     * A one-method callback taking isCoin and amount; it is handed, with a view, to coinObserver.
     */
    fun interface CoinCallback {
        fun onResult(isCoin: Int, amount: String)
    }

    companion object {
        @JvmStatic
        fun newInstance() = TaskCenterFragment1()
    }

    /**
     * viewModel is read when a hook runs, not when this object is built, so the hooks work only
     * once the base class has set up the view model.
     */
    private val taskCenter = object : TaskCenterDialog() {
        override fun loadTaskCenterInfo(context: Context) {
            viewModel.loadTaskCenter()
        }

        // Only the box id is sent; the context is not used.
        override fun receiveBox(context: Context, req: BoxReq) {
            viewModel.loadBoxInfo(req.id)
        }

        override fun recommendAdapter(items: ArrayList<TaskCenterInfoNewData.TodayRecommend>) =
            this@TaskCenterFragment1.recommendAdapter(items)

        override fun commonTaskAdapter(items: ArrayList<TaskCenterInfoNewData.Common>) =
            this@TaskCenterFragment1.commonTaskAdapter(items)

        override fun coinObserver(callback: CoinCallback, view: View) =
            this@TaskCenterFragment1.coinObserver(callback, view)
    }

    protected open fun recommendAdapter(items: ArrayList<TaskCenterInfoNewData.TodayRecommend>): BaseQuickAdapter<TaskCenterInfoNewData.TodayRecommend, *> =
        RecommendTaskAdapter(items, viewModel)

    protected open fun commonTaskAdapter(items: ArrayList<TaskCenterInfoNewData.Common>): BaseQuickAdapter<TaskCenterInfoNewData.Common, *> =
        CommonTaskAdapter(items)

    protected open fun coinObserver(callback: CoinCallback, view: View): Observer<RespDTO<ReceiveBrowerCoinsNewData>> =
        BrowseCoinsSubscriber(callback, view)

    override fun getLayoutId(): Int {
        return R.layout.dialog_task_center
    }

    override fun getViewModelClass(): Class<TaskCenterViewModel> {
        return TaskCenterViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // getInstance returns a nullable type, so a null here ends in a NullPointerException from
        // the !! operator.
        return TaskModelFactory.getInstance(requireActivity().application)!!
    }

    override fun initView(view: View) {
        taskCenter.bindView(view)
        // This runs after binding, so the dialog's close icon stays hidden on the tab.
        view.findViewById<View>(R.id.iv_close).visibility = View.GONE
    }

    override fun observeViewModel() {
        viewModel.observeTaskCenter().observe(viewLifecycleOwner) { taskCenter.showTaskCenter(requireContext(), it) }
        viewModel.observeBox().observe(viewLifecycleOwner) { taskCenter.showTaskCenter(requireContext(), it) }
    }

    override fun onUserVisibleChanged(isVisible: Boolean?) {
        // isVisible is not read, so the task centre reloads on every visibility change, when the
        // tab is hidden as well as when it is shown.
        viewModel.loadTaskCenter()
    }
}
