/*
 * Shows task-center "common" entries in a RecyclerView list and turns a tap on an entry into
 * navigation. The constructor hands the typed list to the base adapter as a list of Any, and
 * convert casts each item back before bindTask fills the icon, title and subtitle from it. Each
 * row's click listener passes the item's jump_url to routeTo, which maps that integer code either
 * to a Router path or to the SdkCore list.
 */
package com.jr.module_video.adapters

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jr.frame.api.bean.TaskCenterInfoNewData
import com.jr.frame.api.util.UserSession
import com.jr.frame.common.activity.Router
import com.jr.module_video.R
import com.yj.mcsdk.SdkCore

/**
 * The suppression covers the constructor's cast of the typed list to MutableList<Any>, so any item
 * added to the adapter later must still be a TaskCenterInfoNewData.Common or convert fails with
 * ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
class CommonTaskAdapter(data: ArrayList<TaskCenterInfoNewData.Common>) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_common_task, data as MutableList<Any>) {

    override fun convert(holder: BaseViewHolder, any: Any) {
        bindTask(holder, any as TaskCenterInfoNewData.Common)
    }

    protected fun bindTask(holder: BaseViewHolder, item: TaskCenterInfoNewData.Common) {
        val imageView = holder.getView<ImageView>(R.id.iv_common_task_icon)
        val titleTV = holder.getView<TextView>(R.id.tv_common_title1)
        val titleTV2 = holder.getView<TextView>(R.id.tv_common_title2)
        // The icon URL is the fixed host prefix followed by item.img, so img is expected to be a
        // relative path on that host.
        Glide.with(imageView).load("http://upload.app.example/" + item.img).into(imageView)
        titleTV.text = item.title
        titleTV2.text = item.sub_title
        // The listener is replaced on every bind because rows are recycled, so a reused row always
        // routes with the jump_url of the item it currently shows.
        holder.itemView.setOnClickListener {
            routeTo(item.jump_url)
        }

    }

    /**
     * Codes without a branch, such as 8 or 0, fall through the when and do nothing. Codes 13, 14
     * and 15 all open the same route and differ only in the extra argument (1, 0 or 2).
     */
    fun routeTo(type:Int){
        when(type) {
            1->{
                Router.navigate("/gameCard/CardActivity")
            }
            2->{
                Router.navigate("/moduleInvitation/InvitationActivity")
            }
            3->{
                Router.navigate("/moduleGameGgl/GGLMainActivity")
            }
            4->{
                Router.navigate("/moduleGameTurntable/TurntableMainActivity")
            }
            5->{
                Router.navigate("/moduleGameGuessIdiom/GuessIdiomMainActivity")
            }
            6->{
                Router.navigate("/gameDebris/DebrisActivity")
            }
            7->{
                Router.navigate("/moduleGameEarnHealth/EarnHealthMainActivity")
            }
            9->{
                Router.navigate("/moduleGameTask/TaskActivity")
            }
            10->{
                // The user id is posted to SdkCore before its list is shown, so the SDK already
                // has the id when the list opens.
                SdkCore.getInstance().postInfo(UserSession.userId.toString())
                SdkCore.getInstance().showAsoList()

            }
            11->{
                Router.navigate("/moduleGameTask/ZbWebViewActivity")
            }
            12->{
                Router.navigate("/moduleWithdraw/WithdrawActivity")
            }
            13->{
                Router.navigate("/moduleGameEarnHealth/EarnHealthMainActivity",1)
            }
            14->{
                Router.navigate("/moduleGameEarnHealth/EarnHealthMainActivity",0)
            }
            15->{
                Router.navigate("/moduleGameEarnHealth/EarnHealthMainActivity",2)
            }
        }
    }

}
