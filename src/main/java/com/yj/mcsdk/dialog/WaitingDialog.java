/*
 * Shows a waiting dialog whose message line stays hidden until setMessage supplies text. Touches
 * outside the dialog do not close it.
 */
package com.yj.mcsdk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.yj.mcsdk.R;
import com.yj.mcsdk.annotation.Keep;

/**
 * 等待中的Dialog
 *
 */
public class WaitingDialog extends AlertDialog {

    private TextView messageView;

    @Keep
    public static WaitingDialog create(Context context) {
        return new WaitingDialog(context);
    }

    public WaitingDialog(Context context) {
        super(context, R.style.transparent_dialog);

        View rootView = LayoutInflater.from(context).inflate(R.layout.mc_dialog_waiting, null);

        setCanceledOnTouchOutside(false);
        setView(rootView);

        messageView = rootView.findViewById(R.id.message_tv);
        // Hidden at first so that a dialog without a message shows no empty text line.
        messageView.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        // Adds nothing to the inherited show; unlike CpaNoticeDialog, the window keeps the size
        // the layout and theme give it.
        super.show();
    }

    /**
     * Returns the dialog itself so it can be chained right after create.
     */
    public WaitingDialog setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        return this;
    }
}
