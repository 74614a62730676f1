/*
 * Binds today's recommended tasks into item_recommend_task rows and lets the user either go do a
 * task or claim its reward. Each row shows the icon from the image host, the task name, a unit
 * icon chosen by is_coin and the reward text after a plus sign. has_complete decides the button:
 * finished tasks claim through requestComplete, the rest route by jump_url through navigateByType.
 * requestComplete signs the task index, posts it through the adapter's ApiService and, when a
 * result is delivered, asks the TaskCenterViewModel to reload the task center. The only state
 * beyond the list is that service and the view model reference.
 */
package com.jr.module_task.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jr.frame.api.ApiClient
import com.jr.frame.api.ApiService
import com.jr.frame.api.bean.TaskCenterInfoNewData
import com.jr.frame.api.dto.CompleteRecommendTaskDataReq
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.api.util.RxHelper
import com.jr.frame.api.util.UserSession
import com.jr.frame.common.activity.Router
import com.jr.frame.common.mvvm.BaseObserver
import com.jr.module_task.R
import com.jr.module_task.mvvm.viewmodel.TaskCenterViewModel
import com.jr.utils.coder.MD5Coder
import com.yj.mcsdk.SdkCore
import okhttp3.MediaType
import okhttp3.RequestBody

class RecommendTaskAdapter(
    data: ArrayList<TaskCenterInfoNewData.TodayRecommend>,
    mViewModel: TaskCenterViewModel
) : BaseQuickAdapter<TaskCenterInfoNewData.TodayRecommend, BaseViewHolder>(
    R.layout.item_recommend_task,
    data
) {
    /**
     * One Retrofit service is created when the adapter is built and reused for every claim made
     * from its rows.
     */
    private val apiService = ApiClient.getInstance().retrofit.create(ApiService::class.java)
    /**
     * The constructor argument is stored as a nullable property, and requestComplete reaches it
     * with a safe call, so a null here would only skip the reload.
     */
    private var mViewModel: TaskCenterViewModel? = mViewModel

    /**
     * 填充
     */
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: TaskCenterInfoNewData.TodayRecommend) {
        val iv_recommend_task_icon = holder.getView<ImageView>(R.id.iv_recommend_task_icon)
        val iv_recommend_task_unit = holder.getView<ImageView>(R.id.iv_recommend_task_unit)

        val tv_recommend_task_title = holder.getView<TextView>(R.id.tv_recommend_task_title)
        val tv_recommend_task_balance = holder.getView<TextView>(R.id.tv_recommend_task_balance)

        val ll_recommend_task = holder.getView<LinearLayout>(R.id.ll_recommend_task)
        val tv_recommend_task_complete = holder.getView<TextView>(R.id.tv_recommend_task_complete)

        Glide.with(iv_recommend_task_icon).load("http://images.example/"+item.img).into(iv_recommend_task_icon)
        tv_recommend_task_title.text=item.name

        // Only is_coin equal to 1 shows the coin icon; 0 and every other value fall back to the
        // balance icon.
        if(item.`is_coin` == 1){
            Glide.with(iv_recommend_task_unit).load(R.drawable.dialog_acquire_coins_coin).into(iv_recommend_task_unit)
        } else {
            Glide.with(iv_recommend_task_unit).load(R.drawable.dialog_acquire_coins_balance).into(iv_recommend_task_unit)
        }

        // recommend_txt is shown as is after a plus sign; a value of 0.3 renders +0.3.
        tv_recommend_task_balance.text="+"+item.recommend_txt

        //跳转完成按钮
        if(item.has_complete){
            // Both branches set background, label and listener, because a recycled row would
            // otherwise keep the previous task's done or not-done look and action.
            ll_recommend_task.setBackgroundResource(R.drawable.shape_newer_task)
            tv_recommend_task_complete.text="领奖励"

            ll_recommend_task.setOnClickListener {
                // The request carries this item's index field rather than the row position, so the
                // claim stays tied to the task even if rows move.
                requestComplete(CompleteRecommendTaskDataReq(item.`index`))
            }
        }else{
            ll_recommend_task.setBackgroundResource(R.drawable.shape_base_task)
            tv_recommend_task_complete.text="去完成"

            ll_recommend_task.setOnClickListener {
                // Unfinished tasks use the same code table as the common task adapters.
                navigateByType(item.`jump_url`)
            }
        }


    }

    /**
     * 请求完成任务
     */
    private fun requestComplete(completeTaskReq: CompleteRecommendTaskDataReq){
        // The request is turned into one parameter string that serves both as the request body and
        // as the input to the sign.
        val params = ApiClient.getInstance().buildSignedParams(completeTaskReq)
        val body = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE),params)
        // The sign is the MD5 of the parameter string followed by its own length in decimal; for a
        // 12-character string s the hashed text is s followed by 12.
        val sign = MD5Coder.encode(params + params.length)
        // Only onNext is overridden, so the task center is reloaded only when a result reaches it
        // and no other path in this method refreshes the list.
        apiService.completeTodayRecommend(sign,body)
            .compose(RxHelper.singleIoMain())
            .compose(RxHelper.singleResult())
            .subscribe(object : BaseObserver<RespDTO<TaskCenterInfoNewData>>() {
                override fun onNext(t: RespDTO<TaskCenterInfoNewData>) {
                    mViewModel?.loadTaskCenter()
                }
            })
    }

    fun navigateByType(type:Int){
        // Code 8 and anything outside 1 to 15 do nothing; 13 to 15 open EarnHealth with 1, 0 and
        // 2, and 10 posts the user id to SdkCore before showing its list.
        when(type){
            1-> Router.navigate("/gameCard/CardActivity")
            2-> Router.navigate("/moduleInvitation/InvitationActivity")
            3-> Router.navigate("/moduleGameGgl/GGLMainActivity")
            4-> Router.navigate("/moduleGameTurntable/TurntableMainActivity")
            5-> Router.navigate("/moduleGameGuessIdiom/GuessIdiomMainActivity")
            6-> Router.navigate("/gameDebris/DebrisActivity")
            7->Router.navigate("/moduleGameEarnHealth/EarnHealthMainActivity")
            9-> Router.navigate("/moduleGameTask/TaskActivity")
            10->{
                SdkCore.getInstance().postInfo(UserSession.userId.toString())
                SdkCore.getInstance().showAsoList()
            }
            11-> Router.navigate("/moduleGameTask/ZbWebViewActivity")
            12-> Router.navigate("/moduleWithdraw/WithdrawActivity")
            13-> Router.navigate("/moduleGameEarnHealth/EarnHealthMainActivity",1)
            14 ->Router.navigate("/moduleGameEarnHealth/EarnHealthMainActivity",0)
            15 ->Router.navigate("/moduleGameEarnHealth/EarnHealthMainActivity",2)
        }
    }
}
