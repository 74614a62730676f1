/*
 * Dislike callback that empties the given container when the user picks a dislike reason, removing
 * the shown ad view; cancel and refuse change nothing.
 */
package com.jr.module_ad.controller

import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdDislike

class DislikeListener : TTAdDislike.DislikeInteractionCallback {

    private val viewGroup: ViewGroup

    constructor(viewGroup: ViewGroup) {
        this.viewGroup = viewGroup
    }

    override fun onSelected(position: Int, value: String?) {
        viewGroup.removeAllViews()
    }

    override fun onCancel() {

    }

    override fun onRefuse() {

    }
}
