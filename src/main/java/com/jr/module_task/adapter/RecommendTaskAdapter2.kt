/*
 * Binds today's recommended tasks into item_recommend_task2 rows. In this layout the first three
 * rows get their own backgrounds and a single button carries either a claim label or the reward
 * amount. If has_complete is set, the button calls requestComplete with the task index; otherwise
 * it shows the amount in coins or yuan and routes by jump_url through navigateByType.
 * requestComplete posts a signed parameter string with an MD5 sign through ApiService and, when a
 * result arrives, asks the TaskCenterViewModel to reload the task center. The adapter holds only
 * the list, one service instance and the view model reference.
 */
package com.jr.module_task.adapter

import android.widget.FrameLayout
import android.widget.ImageView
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

class RecommendTaskAdapter2(
    data: ArrayList<TaskCenterInfoNewData.TodayRecommend>,
    mViewModel: TaskCenterViewModel
) :
    BaseQuickAdapter<TaskCenterInfoNewData.TodayRecommend, BaseViewHolder>(
        R.layout.item_recommend_task2,
        data
    ) {
    /**
     * Created once per adapter and shared by every claim made from its rows.
     */
    private val apiService = ApiClient.getInstance().retrofit.create(ApiService::class.java)
    /**
     * Nullable copy of the constructor argument; requestComplete reaches it through a safe call.
     */
    private var mViewModel: TaskCenterViewModel? = mViewModel

    /**
     * 填充
     */
    override fun convert(holder: BaseViewHolder, item: TaskCenterInfoNewData.TodayRecommend) {
        val fl_bg = holder.getView<FrameLayout>(R.id.fl_bg)
        val iv_recommend_task_icon = holder.getView<ImageView>(R.id.iv_recommend_task_icon)

        val tv_recommend_task_title = holder.getView<TextView>(R.id.tv_recommend_task_title)

        val tv_recommend_task_complete = holder.getView<TextView>(R.id.tv_recommend_task_complete)

        // The icon path is appended to the host without change, so img must be relative to it.
        Glide.with(iv_recommend_task_icon).load("http://images.example/" + item.img)
            .into(iv_recommend_task_icon)
        tv_recommend_task_title.text = item.name

        //当前index
        val layoutPosition = holder.layoutPosition

        //设置图片背景
        when (layoutPosition) {
            // layoutPosition is the row's current index, so rows 0, 1 and 2 get the circle1,
            // circle2 and circle3 backgrounds and row 3 onward falls to else.
            0 -> {
                fl_bg.setBackgroundResource(R.drawable.task_center_shape_circle1)
            }
            1 -> {
                fl_bg.setBackgroundResource(R.drawable.task_center_shape_circle2)
            }
            2 -> {
                fl_bg.setBackgroundResource(R.drawable.task_center_shape_circle3)

            }
            else -> {
                // Resource id 0 removes the background, so a holder recycled from one of the first
                // three rows loses that background when it shows row 3 or later.
                fl_bg.setBackgroundResource(0)
            }
        }

        //跳转完成按钮
        if(item.has_complete){

            // A finished task shows only the claim label; the amount is not shown in this state.
            tv_recommend_task_complete.text="领奖励"
            // The listener sits on the button text, not on the whole row, and is replaced on every
            // bind so a recycled row never claims another task's index.
            tv_recommend_task_complete.setOnClickListener {
                requestComplete(CompleteRecommendTaskDataReq(item.`index`))
            }

        }else{
            // With amount 5 the label reads 奖5币 when is_coin is 1 and 奖5元 when it is 0.
            if(item.`is_coin` == 1){// 0元1金币
                tv_recommend_task_complete.text="奖"+item.amount+"币"
            }else if(item.`is_coin` == 0){
                tv_recommend_task_complete.text="奖"+item.amount+"元"
            }

            // Unfinished tasks route with the same code table as the other task adapters.
            tv_recommend_task_complete.setOnClickListener {
                navigateByType(item.`jump_url`)
            }

        }

    }

    /**
     * 请求完成任务
     */
    private fun requestComplete(completeTaskReq: CompleteRecommendTaskDataReq){
        // One parameter string from the request is used both for the body and for the sign.
        val params = ApiClient.getInstance().buildSignedParams(completeTaskReq)
        val body = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE),params)
        // The sign hashes the parameter string plus its decimal length; a 20-character string s is
        // hashed as s followed by 20.
        val sign = MD5Coder.encode(params + params.length)
        // Only onNext is overridden, so the view model reloads the task center just when a result
        // is delivered to this observer.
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
        // Codes without a branch, 8 among them, make the tap do nothing; 13, 14 and 15 share one
        // route with arguments 1, 0 and 2, and 10 posts the user id to SdkCore before showing its
        // list.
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
