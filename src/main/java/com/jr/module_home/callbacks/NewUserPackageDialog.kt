/*
 * Shows the new-user packet image full screen. Tapping the image starts a native ad, and that ad's
 * callbacks claim the packet. apiService is shared with NewUserAdRewardListener, which cancels
 * this dialog after a successful claim.
 */
package com.jr.module_home.callbacks

import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.jr.frame.api.ApiClient
import com.jr.frame.common.activity.ActivityManager2
import com.jr.module_ad.controller.AdManager
import com.jr.module_home.R
import com.jr.module_home.api.HomeService
import com.jr.module_home.mvvm.viewmodel.HomeViewModel

object NewUserPackageDialog {
    /**
     * Created once from the shared Retrofit instance, the first time the object is used.
     */
    internal val apiService =
        ApiClient.getInstance().retrofit.create(HomeService::class.java)

    @JvmStatic
    fun show(context: Context, imgUrl: String, mViewModel: HomeViewModel) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_newer_package, null)
        val iv_bg = view.findViewById<ImageView>(R.id.iv_bg)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        Glide.with(iv_bg).load(imgUrl).into(iv_bg)
        iv_bg.setOnClickListener {
            loadRewardAd(dialog, mViewModel)
        }
        iv_close.setOnClickListener {
            dialog.cancel()
        }
        // Outside touches are ignored, but back still cancels. Each tap on the image starts a new
        // ad load, so repeated taps create more than one ad manager.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)
        dialog.setView(view)
        // setLayout is called after setView and before show so that the dialog window fills the
        // screen in both directions.
        dialog.window?.also { window ->
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
        dialog.show()
    }

    /**
     * The ad manager is built on the current foreground activity, not the dialog's context. Its
     * load and native listeners are attached just after tryShowNativeAd is called.
     */
    private fun loadRewardAd(dialog: AlertDialog, model: HomeViewModel) {
        val activity = ActivityManager2.getInstance().currentActivity()

        val adManager = AdManager(activity)
        adManager.tryShowNativeAd()
        adManager.onLoadListener = AdLoadReporter()
        adManager.nativeListener = NewUserAdRewardListener(model, dialog)
    }
}
