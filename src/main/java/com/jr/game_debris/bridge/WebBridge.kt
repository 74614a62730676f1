/*
 * Connects a game page in an X5WebView to native session data, reward dialogs and ad loading. Page
 * script calls the @JavascriptInterface methods, which save their arguments in the bridge's fields
 * and post the dialog work through ThreadUtils.runOnUiThread. A dialog's buttons either start a
 * rewarded video through VideoAdManager or fill a container with an express ad through
 * ExpressAdLoader. Once the user ends a flow, the bridge reports back by running the page's
 * getPhone function with true after a doubled reward and false otherwise. Ad events are sent to
 * AdReporter along the way.
 */
package com.jr.game_debris.bridge

import android.app.Activity
import android.content.Context
import android.util.Log
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.jr.frame.api.util.UserSession
import com.jr.frame.common.ad.AdReporter
import com.jr.frame.common.extensions.ExtensionsUtils
import com.jr.frame.common.extensions.ThreadUtils
import com.jr.module_ad.controller.ExpressAdLoader
import com.jr.module_ad.controller.VideoAdManager
import com.jr.utils.AppOpenUtils
import com.jr.utils.ToastUtil
import com.jr.view.dialog.AccountNewDialog
import com.jr.view.dialog.DoubleAccountNewDialog
import com.jr.view.dialog.GameLotteryAccountDialog
import com.jr.view.dialog.GameLotterySuccessDialog
import com.jr.view.webview.X5WebView

/**
 * The context is nullable, but the dialog and ad paths force it non-null or cast it to Activity,
 * so the bridge needs an Activity context to do any of that work.
 */
class WebBridge(private val context: Context?, val webView: X5WebView?) {

    companion object{
        const val SECRET = "YOUR_SECRET"
    }

    /**
     * These fields hold the state of the flow that is running now. Ad and dialog callbacks read
     * them when they fire rather than keeping their own copies, so a new call from the page before
     * a callback fires changes what that callback shows.
     */
    var type:Int? = null
    var inspireMultiple:Int? = null
    var name:String? = null
    var img:String? = null
    var amount:String? = null
    var accountType:Int? = null
    var extraCount:Int? = null
    var toastText:String? = null

    /**
     * This throws if the context is not an Activity.
     */
    @JavascriptInterface
    fun finish(){
        (context as Activity).finish()
    }

    /**
     * These three getters hand UserSession values to page script as strings, and userId is
     * converted with toString.
     */
    @JavascriptInterface
    fun getAppId():String{
        return UserSession.appId
    }

    @JavascriptInterface
    fun getToken():String{
        return UserSession.token
    }

    @JavascriptInterface
    fun getUserId():String{
        return UserSession.userId.toString()
    }

    //跳转微信
    @JavascriptInterface
    fun gotoWechat(){
        AppOpenUtils.openWechat(context)
    }

    /**
     * The title is not shown directly; it is appended to the toast text once the rewarded video is
     * ready.
     */
    @JavascriptInterface
    fun derectPlayVideo(title:String){
        ThreadUtils.runOnUiThread {
            showVideoReward(title)
        }
    }

    //激励弹窗显示
    @JavascriptInterface
    fun showAccountDialog(type:Int, inspire_multiple:Int, name:String,img:String,amount:String){
        Log.e("XXXXXXXXXXX",type.toString())
        Log.e("XXXXXXXXXXX",inspire_multiple.toString())
        Log.e("XXXXXXXXXXX",name)
        Log.e("XXXXXXXXXXX",img)
        Log.e("XXXXXXXXXXX",amount)

        // The arguments are stored first because the dialog lambdas posted below read the fields,
        // not the parameters.
        this.type = type
        this.inspireMultiple = inspire_multiple
        this.name = name
        this.img = img
        this.amount = amount

        // Type 1 is a lottery prize and types 2 and 3 are amount rewards; any other type does
        // nothing.
        when(this.type){
            1 -> {
                ThreadUtils.runOnUiThread {
                    // Choosing to play the video in the prize dialog starts a rewarded video. That
                    // video shows the prize dialog again with the same image, name and multiple.
                    GameLotterySuccessDialog().show(context!!,this@WebBridge.img!!,this@WebBridge.name!!,this@WebBridge.inspireMultiple!!,object :GameLotterySuccessDialog.Onclick{
                        override fun playVideo() {
                            showLotteryAccount(this@WebBridge.img!!,this@WebBridge.name!!, this@WebBridge.inspireMultiple!!
                            )
                        }
                    })
                }
            }
            2 -> {
                ThreadUtils.runOnUiThread {
                    // Type 2 maps to accountType 0, which uses decimal arithmetic when the amount
                    // is multiplied. extraCount is always 0 from here.
                    showDoubleDialog(0,this@WebBridge.amount!!,this@WebBridge.inspireMultiple!!,0)
                }
            }
            3 -> {
                ThreadUtils.runOnUiThread {
                    // Type 3 maps to accountType 1, which uses integer arithmetic, so amount must
                    // be integer text or toInt throws.
                    showDoubleDialog(1,this@WebBridge.amount!!,this@WebBridge.inspireMultiple!!,0)
                }
            }
        }

    }

    //双倍显示
    private fun showDoubleDialog(accountType:Int,amount:String,inspireMu:Int,extraCount:Int){
        this.accountType = accountType
        this.amount = amount
        this.inspireMultiple = inspireMu
        this.extraCount = extraCount

        // The dialog offers two exits: a plain acquire that tells the page no double was taken, or
        // a double that runs a rewarded video. It also asks the bridge to fill its ad containers.
        DoubleAccountNewDialog.show(context!!,this.accountType!!,this.amount!!,this.inspireMultiple!!,this.extraCount!!,object : DoubleAccountNewDialog.DoubleAccountNewDialogListener {
            override fun clickAcquire() {
                webView?.loadUrl("javascript:getPhone(false)")
            }

            override fun clickDouble() {
                showRewardAd(this@WebBridge.accountType!!, this@WebBridge.amount!!, this@WebBridge.inspireMultiple!!)
            }

            override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout) {
                loadNativeExpress(flLayout, flContainer)
            }
        })
    }

    //信息流
    private fun loadNativeExpress(flLayout:FrameLayout,flContainer:FrameLayout){
        // A new loader is created on every request. The load callback reports an exposure with the
        // loaded ad id, the loaded and ready events report clicks with codes "1" and "2", and a
        // failure is ignored.
        val expressAdLoader = ExpressAdLoader(context as Activity)
        expressAdLoader.setLoadCallback(object : ExpressAdLoader.LoadCallback {
            override fun onLoad(adId: String?) {
                AdReporter.reportExposure(adId!!, 1)
            }
        })
        expressAdLoader.setAdListener(object : ExpressAdLoader.ExpressAdListener {
            override fun onExpressLoaded(ad: TTNativeExpressAd?) {
                AdReporter.reportClick("1", 1)
            }

            override fun onReady() {
                AdReporter.reportClick("2", 1)
            }

            override fun onFailed() {
            }
        })
        expressAdLoader.loadAd(flLayout, flContainer)
    }

    //视频
    private fun showRewardAd(accountType:Int,amount:String,mutiple:Int){
        this.accountType = accountType
        this.amount = amount
        this.inspireMultiple = mutiple

        // A new VideoAdManager is created for each double request, and its selected position id is
        // reported as an exposure.
        val videoManager = VideoAdManager(context as Activity)
        videoManager.setOnAdSelectListener(object :VideoAdManager.OnAdSelectListener{
            override fun onAdSelected(posId: String?) {
                AdReporter.reportExposure(posId!!, 1)
            }
        })
        videoManager.setVideoAdCallback(object : VideoAdManager.VideoAdCallback {
            override fun onAdReady() {
                AdReporter.reportClick("1", 1)
                // Example: with accountType 1, amount "5" and multiple 3, money is "15". With
                // accountType 0, amount "0.5" gives "1.5" and "2" gives "6.0", because a Double
                // keeps its decimal when turned into a string.
                val money = when(this@WebBridge.accountType){
                    1 -> (this@WebBridge.amount!!.toInt() * this@WebBridge.inspireMultiple!!).toString()
                    else -> (this@WebBridge.amount!!.toDouble() * this@WebBridge.inspireMultiple!!).toString()
                }
                // Finishing this dialog runs getPhone(true), which tells the page that the doubled
                // reward was granted.
                AccountNewDialog.show(context,this@WebBridge.accountType!!,money,object :AccountNewDialog.AccountNewDialogListener{
                    override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout) {
                        loadNativeExpress(flLayout, flContainer)
                    }

                    override fun complete() {
                        webView?.loadUrl("javascript:getPhone(true)")
                    }
                })
            }

            // Both onAdShown and onAdRewarded call ExtensionsUtils.dismissLoading to hide the
            // loading indicator.
            override fun onAdShown() {
                ExtensionsUtils.dismissLoading()
            }

            // On close the same money is computed again from the current fields, and the result
            // dialog is opened with close reported as click "2".
            override fun onAdClosed() {
                AdReporter.reportClick("2", 1)
                val money = when(this@WebBridge.accountType){
                    1 -> (this@WebBridge.amount!!.toInt() * this@WebBridge.inspireMultiple!!).toString()
                    else -> (this@WebBridge.amount!!.toDouble() * this@WebBridge.inspireMultiple!!).toString()
                }
                AccountNewDialog.show(context,this@WebBridge.accountType!!,money,object :AccountNewDialog.AccountNewDialogListener{
                    override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout) {
                        loadNativeExpress(flLayout, flContainer)
                    }

                    override fun complete() {
                        webView?.loadUrl("javascript:getPhone(true)")
                    }
                })
            }

            override fun onAdRewarded() {
                ExtensionsUtils.dismissLoading()
            }

            // On failure no dialog opens and the page gets no getPhone call.
            override fun onAdFailed() {
            }
        })
        videoManager.loadVideoAd()
    }

    //抽中游戏奖品弹窗
    private fun showLotteryAccount(img:String,name:String,inspireMultiple:Int){
        this.img = img
        this.name = name
        this.inspireMultiple = inspireMultiple

        // This runs the same ready, shown and closed sequence as the double flow, but it reopens
        // the prize dialog instead of showing a multiplied amount.
        val videoManager = VideoAdManager(context as Activity)
        videoManager.setOnAdSelectListener(object :VideoAdManager.OnAdSelectListener{
            override fun onAdSelected(posId: String?) {
                AdReporter.reportExposure(posId!!, 1)
            }
        })
        videoManager.setVideoAdCallback(object : VideoAdManager.VideoAdCallback {
            override fun onAdReady() {
                AdReporter.reportClick("1", 1)
                GameLotteryAccountDialog().show(context,this@WebBridge.img!!,this@WebBridge.name!!,this@WebBridge.inspireMultiple!!,object :GameLotteryAccountDialog.Onclick{
                    override fun close() {
                        // Closing the prize dialog sends getPhone(false), so the page is told no
                        // doubled reward was granted.
                        webView?.loadUrl("javascript:getPhone(false)")
                    }
                })
            }

            override fun onAdShown() {
                ExtensionsUtils.dismissLoading()
            }

            override fun onAdClosed() {
                AdReporter.reportClick("2", 1)
                GameLotteryAccountDialog().show(context,this@WebBridge.img!!,this@WebBridge.name!!,this@WebBridge.inspireMultiple!!,object :GameLotteryAccountDialog.Onclick{
                    override fun close() {
                        webView?.loadUrl("javascript:getPhone(false)")
                    }
                })
            }

            override fun onAdRewarded() {
                ExtensionsUtils.dismissLoading()
            }

            override fun onAdFailed() {
            }
        })
        videoManager.loadVideoAd()
    }

    //普通视频奖励
    private fun showVideoReward(toast:String){
        this.toastText = toast

        // This plain reward flow only shows a toast and never calls back into the page.
        val videoManager = VideoAdManager(context as Activity)
        videoManager.setOnAdSelectListener(object :VideoAdManager.OnAdSelectListener{
            override fun onAdSelected(posId: String?) {
                AdReporter.reportExposure(posId!!, 1)
            }
        })
        videoManager.setVideoAdCallback(object : VideoAdManager.VideoAdCallback {
            override fun onAdReady() {
                AdReporter.reportClick("1", 1)
                // The toast uses the title captured by this lambda, not the stored toastText
                // field.
                ToastUtil.showToast("恭喜获得" + toast)
            }

            override fun onAdShown() {
                ExtensionsUtils.dismissLoading()
            }

            override fun onAdClosed() {
                // Unlike the other two video flows, closing here reports an exposure with code "2"
                // rather than a click.
                AdReporter.reportExposure("2", 1)
            }

            override fun onAdRewarded() {
                ExtensionsUtils.dismissLoading()
            }

            override fun onAdFailed() {
            }
        })
        videoManager.loadVideoAd()
    }
}
