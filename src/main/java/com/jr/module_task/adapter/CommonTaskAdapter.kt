/*
 * Binds each common task entry into an item_common_task row and routes taps on it. Glide loads the
 * row's icon from the fixed image host plus the item's img path, and the title and sub_title fill
 * the two text views. A tap anywhere on the row passes the item's integer jump_url to
 * navigateByType. That method turns the code into a Router path, or for code 10 into two SdkCore
 * calls. The adapter keeps no state of its own beyond the list it was built with.
 */
package com.jr.module_task.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jr.frame.api.bean.TaskCenterInfoNewData
import com.jr.frame.api.util.UserSession
import com.jr.frame.common.activity.Router
import com.jr.module_task.R
import com.yj.mcsdk.SdkCore

class CommonTaskAdapter(data:ArrayList<TaskCenterInfoNewData.Common>) :BaseQuickAdapter<TaskCenterInfoNewData.Common, BaseViewHolder>(R.layout.item_common_task, data) {

    /**
     * 填充
     */
    override fun convert(holder: BaseViewHolder, item: TaskCenterInfoNewData.Common) {
        val iv_common_task_icon = holder.getView<ImageView>(R.id.iv_common_task_icon)
        val tv_common_title1 = holder.getView<TextView>(R.id.tv_common_title1)
        val tv_common_title2 = holder.getView<TextView>(R.id.tv_common_title2)

        Glide.with(iv_common_task_icon).load("http://images.example/"+item.img).into(iv_common_task_icon)
        tv_common_title1.text=item.title
        tv_common_title2.text=item.sub_title

        // The listener is replaced on every bind because holders are recycled; it captures this
        // item, so a reused row never opens the previous item's target.
        holder.itemView.setOnClickListener {
            navigateByType(item.jump_url)
        }

    }

    fun navigateByType(type:Int){
        // Codes 1 to 15 except 8 have a branch; 8, 0, negatives and anything above 15 match
        // nothing, and the tap silently does nothing.
        when(type){
            1-> Router.navigate("/gameCard/CardActivity")
            2-> Router.navigate("/moduleInvitation/InvitationActivity")
            3-> Router.navigate("/moduleGameGgl/GGLMainActivity")
            4-> Router.navigate("/moduleGameTurntable/TurntableMainActivity")
            5-> Router.navigate("/moduleGameGuessIdiom/GuessIdiomMainActivity")
            6-> Router.navigate("/gameDebris/DebrisActivity")
            7->Router.navigate("/moduleGameEarnHealth/EarnHealthMainActivity")
            9-> Router.navigate("/moduleGameTask/TaskActivity")
            // Code 10 opens no route: it first hands the session user id, as text, to SdkCore and
            // only then asks SdkCore to show its list.
            10-> {
                SdkCore.getInstance()
                    .postInfo(UserSession.userId.toString())
                SdkCore.getInstance().showAsoList()
            }
            11-> Router.navigate("/moduleGameTask/ZbWebViewActivity")
            12-> Router.navigate("/moduleWithdraw/WithdrawActivity")
            // Codes 7, 13, 14 and 15 all open the same EarnHealth route; 13, 14 and 15 differ only
            // in the extra argument 1, 0 and 2, and 7 passes none.
            13-> Router.navigate("/moduleGameEarnHealth/EarnHealthMainActivity",1)
            14 ->Router.navigate("/moduleGameEarnHealth/EarnHealthMainActivity",0)
            15 ->Router.navigate("/moduleGameEarnHealth/EarnHealthMainActivity",2)
        }

    }
}
