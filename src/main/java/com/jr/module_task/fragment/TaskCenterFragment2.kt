package com.jr.module_task.fragment

import android.view.View
import com.jr.frame.api.bean.TaskCenterInfoNewData
import com.jr.module_task.adapter.CommonTaskAdapter2
import com.jr.module_task.adapter.RecommendTaskAdapter2

/**
 * The task centre tab in its second form: today's recommendations on coloured circles with the
 * reward on their button, the common tasks in the second row layout.
 */
class TaskCenterFragment2 : TaskCenterFragment1() {

    fun interface CoinResultCallback {
        fun onResult(isCoin: Int, amount: String)
    }

    companion object {
        @JvmStatic
        fun newInstance() = TaskCenterFragment2()
    }

    override fun recommendAdapter(items: ArrayList<TaskCenterInfoNewData.TodayRecommend>) = RecommendTaskAdapter2(items, viewModel)

    override fun commonTaskAdapter(items: ArrayList<TaskCenterInfoNewData.Common>) = CommonTaskAdapter2(items)

    override fun coinObserver(callback: CoinCallback, view: View) = CoinBalanceSubscriber(CoinResultCallback(callback::onResult), view)
}
