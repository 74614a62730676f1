/*
 * Initialises both ad SDKs from the Application. TTAdSdk is set up first, with the app name and id
 * read from string resources, and then GDT's manager is set up with its own app id. The
 * TTAdManager that TTAdSdk returns is kept in adManager, which stays null until init runs, so
 * callers that need it must call init first.
 */
package com.jr.module_ad.sdk

import android.annotation.SuppressLint
import android.app.Application
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.jr.module_ad.R
import com.qq.e.comm.managers.GDTADManager

@SuppressLint("StaticFieldLeak")
object AdSdkManager {

    val TAG = "AdUtils"

    @SuppressLint("StaticFieldLeak")
    var adManager: TTAdManager? = null


    @JvmStatic
    fun init(context: Application) {
        /**
         * 穿山甲
         */
        adManager = TTAdSdk.init(
                context, TTAdConfig.Builder()
                .appName(context.getString(R.string.csj_appname))
                .appId(context.getString(R.string.csj_appid))
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .titleBarTheme(0)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false) //测试阶段打开，可以通过日志排查问题
                .directDownloadNetworkType(4, 5, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(true)//是否支持多进程
                .asyncInit(true)
                .build()
        )

        /**
         * 广点通
         */
        GDTADManager.getInstance().initWith(context, context.getString(R.string.gdt_appid))

    }

}
