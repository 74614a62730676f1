/*
 * Reacts to a video ad's lifecycle by reporting a click code and opening AccountNewDialog over the
 * current activity. The dialog's title, subtitle, native express ad slot and completion step all
 * come from the AccountDialogLauncher singleton. The dialog is opened from both onAdReady and
 * onAdClosed, and the two paths differ only in the code they report. onAdShown and onAdRewarded
 * only dismiss the loading indicator.
 */
package com.jr.module_home.callbacks

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import com.jr.frame.common.activity.ActivityManager2
import com.jr.frame.common.ad.AdReporter
import com.jr.frame.common.extensions.ExtensionsUtils
import com.jr.module_ad.controller.VideoAdController
import com.jr.view.dialog.AccountNewDialog

/**
 * The three constructor values are held only so they can be handed to onAccountComplete when the
 * dialog completes; alertDialog may be null and is passed on unchanged.
 */
class AccountDialogCallback(
    private val alertDialog: AlertDialog?,
    private val view: View,
    private val tag: String
):  VideoAdController.VideoAdCallback {

    override fun onAdReady() {
        // This reports "1", while onAdClosed reports "2", so the two paths that open the same
        // dialog can be told apart.
        AdReporter.reportClick("1",1)

        AccountNewDialog.show(ActivityManager2.getInstance().currentActivity(),
            AccountDialogLauncher.instance.getTitle(),AccountDialogLauncher.instance.getSubtitle(),
            object:AccountNewDialog.AccountNewDialogListener{
                override fun showNativeExpress(
                    fl_layout: FrameLayout,
                    fl_container: FrameLayout
                ) {
                    AccountDialogLauncher.instance.showNativeExpressAd(fl_layout,fl_container)
                }
                // Completion goes back to the launcher with the values this callback was built
                // with, not with anything from the dialog.
                override fun complete() {
                    AccountDialogLauncher.instance.onAccountComplete(alertDialog,view, tag)
                }

            })
    }

    override fun onAdShown() {
        ExtensionsUtils.dismissLoading()
    }

    override fun onAdFailed() {
    }

    override fun onAdClosed() {
        AdReporter.reportClick("2",1)

        AccountNewDialog.show(ActivityManager2.getInstance().currentActivity(),
            AccountDialogLauncher.instance.getTitle(),AccountDialogLauncher.instance.getSubtitle(),
            object:AccountNewDialog.AccountNewDialogListener{
                override fun showNativeExpress(
                    fl_layout: FrameLayout,
                    fl_container: FrameLayout
                ) {
                    AccountDialogLauncher.instance.showNativeExpressAd(fl_layout,fl_container)
                }
                override fun complete() {
                    AccountDialogLauncher.instance.onAccountComplete(alertDialog,view, tag)
                }

            })
    }

    override fun onAdRewarded() {
        ExtensionsUtils.dismissLoading()
    }

}
