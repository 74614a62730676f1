/*
 * Switches a tapped day into the advance sign-in state. onClick highlights the row, shows the sign
 * button, and stores the chosen reward in the shared AccountDialogLauncher.signApi pending fields.
 * It then installs a handler on that button. The handler reads the pending fields back when the
 * button is clicked, so a later tap on another day that writes them changes what this button
 * submits.
 */
package com.jr.module_home.callbacks

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.jr.frame.api.bean.SignInfoData
import com.jr.utils.ToastUtil
import com.jr.view.R

/**
 * 选中某天后切换为「提前签到」：高亮该行、显示签到按钮并记录待签到的奖励；
 * 点击签到按钮时，若当天尚未签到则提示，否则弹出签到弹窗。
 */
internal class AdvanceSignRetryClickListener(
    private val row: LinearLayout,
    private val rules: SignInfoData.Rules,
    private val dayRow: LinearLayout,
    private val canSignLayout: FrameLayout,
    private val noCanSignText: TextView,
    private val signText: TextView,
    private val giveUpText: TextView,
    private val target: SignInfoData.Rules,
    private val dialog: AlertDialog,
    private val anchor: View
) : View.OnClickListener {
    override fun onClick(view: View) {
        row.setBackgroundResource(R.drawable.shape_sign_yellow)
        // Only status 4 on rules repaints dayRow white. Any other status leaves dayRow's
        // background as it was.
        if (rules.status == 4) {
            dayRow.setBackgroundResource(R.drawable.shape_sign_white)
        }
        canSignLayout.visibility = View.VISIBLE
        noCanSignText.visibility = View.GONE
        signText.text = "提前签到"
        giveUpText.text = "放弃奖励"
        // These writes must happen before the button handler runs, because the handler reads
        // signApi's pending fields rather than target.
        AccountDialogLauncher.signApi.pendingId = target.id
        AccountDialogLauncher.signApi.pendingCoin = target.is_coin
        AccountDialogLauncher.signApi.pendingAmount = target.amount
        // setOnClickListener replaces any earlier listener on canSignLayout, so only the handler
        // from the most recent day tap stays active.
        canSignLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The status is read when the button is clicked, from the same rules object that
                // chose the repaint above.
                if (rules.status == 4) {
                    ToastUtil.showToast("请先完成今天签到")
                } else {
                    AccountDialogLauncher.showSignDialog(
                        AccountDialogLauncher.signApi,
                        dialog,
                        anchor,
                        AccountDialogLauncher.signApi.pendingId,
                        AccountDialogLauncher.signApi.pendingCoin,
                        AccountDialogLauncher.signApi.pendingAmount
                    )
                }
            }
        })
    }
}
