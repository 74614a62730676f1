/*
 * Receives render and interaction events for a TTNativeExpressAd and, when rendering succeeds,
 * replaces everything in the given container with the rendered view; a render failure is only
 * logged, and clicks and shows are ignored.
 */
package com.jr.module_ad.controller

import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

class ExpressRenderListener(private val viewGroup: ViewGroup) :
    TTNativeExpressAd.ExpressAdInteractionListener {

    override fun onAdClicked(view: View?, type: Int) {
    }

    override fun onAdShow(view: View?, type: Int) {
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        Log.e("XXXXXXXXXX", "22222")
        viewGroup.removeAllViews()
        viewGroup.addView(view)
    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        Log.e("XXXXXXXXXX", "3333333")
    }
}
