/*
 * Lists task-center entries with the item_common_task2 layout; binding and routing match
 * CommonTaskAdapter code for code. convert passes every row to bindTask, which loads the icon from
 * item.img appended to a fixed image base address, fills title and subtitle, and sets a click
 * listener. The listener sends jump_url to openRoute, which maps that integer to a Router path or
 * to the task SDK.
 */
package com.jr.module_home.adapter

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jr.frame.api.bean.TaskCenterInfoNewData
import com.jr.frame.api.util.UserSession
import com.jr.frame.common.activity.Router
import com.jr.module_home.R
import com.yj.mcsdk.SdkCore

class CommonTaskAdapter2(data: ArrayList<TaskCenterInfoNewData.Common>):
    BaseQuickAdapter<TaskCenterInfoNewData.Common,BaseViewHolder>(R.layout.item_common_task2,data) {
    override fun convert(holder: BaseViewHolder, item: TaskCenterInfoNewData.Common) {
        bindTask(holder,item)
    }
    protected fun bindTask(holder: BaseViewHolder, item: TaskCenterInfoNewData.Common){
        val ivCommon =holder.getView<ImageView>(R.id.iv_common_task_icon)
        val tvCommonTitle1 =holder.getView<TextView>(R.id.tv_common_title1)
        val tvCommonTitle2 =holder.getView<TextView>(R.id.tv_common_title2)
        Glide.with(ivCommon)
            .load("http://images.example/"+item.img)
            .into(ivCommon)
        tvCommonTitle1.text =item.title
        tvCommonTitle2.text =item.sub_title

        // Set again on every bind, so a recycled row routes by the item it currently shows and not
        // by the one it showed before.
        holder.itemView.setOnClickListener {
            openRoute(item.jump_url)
        }
    }
    /**
     * Unmatched codes such as 8 or anything above 15 do nothing, since the when has no else
     * branch.
     */
    fun openRoute(type:Int){
        when(type){
            1-> Router.navigate("/gameCard/CardActivity")  //兑换碎片
            2-> Router.navigate("/moduleInvitation/InvitationActivity") //邀请好友
            3-> Router.navigate("/moduleGameGgl/GGLMainActivity") //刮刮乐
            4->Router.navigate("/moduleGameTurntable/TurntableMainActivity") //大转盘
            5->Router.navigate("/moduleGameGuessIdiom/GuessIdiomMainActivity")  //猜成语
            6-> Router.navigate("/gameDebris/DebrisActivity") //碎片赛
            7-> Router.navigate("/moduleGameEarnHealth/EarnHealthMainActivity") //健康赚

            9->Router.navigate("/moduleGameTask/TaskActivity") //每日任务

            // This is the only code that does not route; it passes the user id to the task SDK
            // before opening its task list.
            10->{
                SdkCore.getInstance().postInfo(UserSession.userId.toString())
                SdkCore.getInstance().showAsoList()
            }//软件任务
            11->Router.navigate("/moduleGameTask/ZbWebViewActivity")
            12->Router.navigate("/moduleWithdraw/WithdrawActivity") //提现
            // Codes 13, 14 and 15 open the screen used for code 7 and pass 1, 0 and 2 as the
            // second argument.
            13->{
                //走一走
                Router.navigate("/moduleGameEarnHealth/EarnHealthMainActivity",1)
            }
            14->{
                //走一走
                Router.navigate("/moduleGameEarnHealth/EarnHealthMainActivity",0)
            }
            15->{
                //走一走
                Router.navigate("/moduleGameEarnHealth/EarnHealthMainActivity",2)
            }
        }
    }
}
