package com.jr.view.dialog

import android.content.Context

/** A game's prize drawn: its picture and name, and a button that plays the video to claim it. */
class GameLotterySuccessDialog {
    interface Onclick {
        fun playVideo()
    }

    fun show(context: Context, img: String, name: String, inspireMultiple: Int, onclick: Onclick) {
        showPrize(context, "恭喜抽中", img, name, inspireMultiple, "看视频领取") { onclick.playVideo() }
    }
}
