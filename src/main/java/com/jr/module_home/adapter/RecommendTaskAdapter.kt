/*
 * Binds each TodayRecommend to item_recommend_task and routes a tap through the TaskCenterDialog
 * given at construction. A row with has_complete true posts its index to completeTodayRecommend,
 * and on success calls the dialog's loadTaskCenterInfo. Any other row passes jump_url to
 * navigateByType.
 */
package com.jr.module_home.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jr.frame.api.ApiClient
import com.jr.frame.api.ApiService
import com.jr.frame.api.bean.TaskCenterInfoNewData
import com.jr.frame.api.dto.CompleteRecommendTaskDataReq
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.api.util.RxHelper
import com.jr.frame.common.mvvm.BaseObserver
import com.jr.module_home.R
import com.jr.module_home.callbacks.TaskCenterDialog
import com.jr.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Today's recommended tasks in the task centre: a done task claims its reward and reloads the
 * task centre, another one opens the task.
 */
class RecommendTaskAdapter(data: ArrayList<TaskCenterInfoNewData.TodayRecommend>, private val taskCenter: TaskCenterDialog) :
    BaseQuickAdapter<TaskCenterInfoNewData.TodayRecommend, BaseViewHolder>(R.layout.item_recommend_task, data) {

    /**
     * Built once per adapter and reused for every claim.
     */
    private val apiService = ApiClient.getInstance().retrofit.create(ApiService::class.java)

    override fun convert(holder: BaseViewHolder, item: TaskCenterInfoNewData.TodayRecommend) {
        val icon = holder.getView<ImageView>(R.id.iv_recommend_task_icon)
        Glide.with(icon).load("http://images.example/" + item.img).into(icon)
        holder.setText(R.id.tv_recommend_task_title, item.name)
        // Reward label: recommend_txt 50 with is_coin 1 reads +50金币; any other is_coin value ends
        // in 元.
        holder.setText(R.id.tv_recommend_task_balance, "+" + item.recommend_txt + if (item.is_coin == 1) "金币" else "元")
        holder.setText(R.id.tv_recommend_task_complete, if (item.has_complete) "领奖励" else "去完成")
        holder.getView<android.view.View>(R.id.ll_recommend_task).setOnClickListener {
            // has_complete is read when the row is tapped, from the item this row was bound to.
            if (item.has_complete) requestComplete(CompleteRecommendTaskDataReq(item.index)) else taskCenter.navigateByType(item.jump_url)
        }
    }

    private fun requestComplete(req: CompleteRecommendTaskDataReq) {
        // The signed params text is both the request body and the input to the sign header, so
        // both must come from this one value.
        val params = ApiClient.getInstance().buildSignedParams(req)
        val body = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), params)
        // The sign header is MD5Coder.encode of the body text followed by its length, e.g. body
        // text abc is hashed as abc3.
        apiService.completeTodayRecommend(MD5Coder.encode(params + params.length), body)
            .compose(RxHelper.singleIoMain())
            .compose(RxHelper.singleResult())
            .subscribe(object : BaseObserver<RespDTO<TaskCenterInfoNewData>>() {
                override fun onNext(t: RespDTO<TaskCenterInfoNewData>) {
                    // The returned data is not read here; the dialog fetches its info again, using
                    // the adapter's context.
                    taskCenter.loadTaskCenterInfo(context)
                }
            })
    }
}
