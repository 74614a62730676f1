/*
 * GameLotteryAccountDialog.show passes a fixed title and button text to showPrize and turns the
 * button tap into Onclick.close. showPrize is the shared builder, also used by
 * GameLotterySuccessDialog. It loads the picture through GlideEngine, writes the name with its
 * multiple, and shows a non-cancellable dialog whose single button dismisses the dialog before
 * running onClick.
 */
package com.jr.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.jr.utils.picture.GlideEngine
import com.jr.view.R

/** A game's prize received after its video; closing it tells the page. */
class GameLotteryAccountDialog {
    interface Onclick {
        fun close()
    }

    fun show(context: Context, img: String, name: String, inspireMultiple: Int, onclick: Onclick) {
        showPrize(context, "奖品已到账", img, name, inspireMultiple, "知道了") { onclick.close() }
    }
}

/** A game prize's dialog: title, picture, name times the multiple, and one button. */
internal fun showPrize(context: Context, title: String, img: String, name: String, multiple: Int, button: String, onClick: () -> Unit) {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_game_lottery, null)
    val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).setView(view).create()
    GlideEngine.createGlideEngine().loadImage(context, img, view.findViewById<ImageView>(R.id.iv_prize))
    view.findViewById<TextView>(R.id.tv_prize_title).text = title
    // A name "Gift" with multiple 3 reads "Gift ×3".
    view.findViewById<TextView>(R.id.tv_prize_name).text = name + " ×" + multiple
    view.findViewById<TextView>(R.id.btn_prize).text = button
    view.findViewById<TextView>(R.id.btn_prize).setOnClickListener {
        dialog.dismiss()
        onClick()
    }
    // Back presses and outside taps do not close it, so the button is the way out.
    dialog.setCancelable(false)
    dialog.show()
}
