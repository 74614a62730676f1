/*
 * Wraps a CpaNoticeDialog in a chained builder: each setter passes its value, or a listener
 * adapted to the dialog's own listener types, to the dialog and returns the builder, and show()
 * displays it. Both positive-button variants run the button's own listener first and then the
 * shared confirm listener, skipping whichever is null.
 */
package com.yj.mcsdk.dialog;

import android.content.Context;

/**
 * The SDK's prompt: a title, a message or an icon, and one or two buttons, on the notice dialog's
 * card. The positive button runs its listener, then the confirm listener; the negative button
 * runs its cancel listener; the cancel listener set alone runs when the dialog is cancelled (the
 * back key). Either button closes the dialog.
 */
public class DialogBuilder {
    protected final CpaNoticeDialog dialog;
    /**
     * Read when the positive button is pressed, not when it is set, so setConfirmListener may come
     * before or after setPositiveButton; null means no extra action.
     */
    private ConfirmListener confirmListener;

    public static DialogBuilder create(Context context) {
        return new DialogBuilder(context);
    }

    /**
     * Protected so TaskDialogBuilder can extend it; the dialog is made once here, and every setter
     * writes to that same instance.
     */
    protected DialogBuilder(Context context) {
        dialog = CpaNoticeDialog.create(context);
    }

    public DialogBuilder setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    public DialogBuilder setMessage(CharSequence message) {
        dialog.setDesc(message);
        return this;
    }

    public DialogBuilder setIcon(int resId) {
        dialog.setIcon(resId);
        return this;
    }

    public DialogBuilder setPositiveButton(String text, final ButtonListener listener) {
        dialog.setConfirm(text, new CpaNoticeDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (listener != null) {
                    listener.onClick();
                }
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
        return this;
    }

    /**
     * Lets a CancelListener act as the positive button: it runs onCancel, then the confirm
     * listener, so the confirm listener still fires.
     */
    public DialogBuilder setPositiveButton(String text, final CancelListener listener) {
        dialog.setConfirm(text, new CpaNoticeDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (listener != null) {
                    listener.onCancel();
                }
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
        return this;
    }

    /**
     * The negative button runs only its own listener; the confirm listener is never called from
     * here.
     */
    public DialogBuilder setNegativeButton(String text, final CancelListener listener) {
        dialog.setCancel(text, new CpaNoticeDialog.CancelListener() {
            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        return this;
    }

    /**
     * The listener must be non-null, since the wrapper calls it directly.
     */
    public DialogBuilder setCancelListener(final CancelListener listener) {
        dialog.setCancelListener(new CpaNoticeDialog.CancelListener() {
            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
        return this;
    }

    public DialogBuilder setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public interface ButtonListener {
        void onClick();
    }

    public interface CancelListener {
        void onCancel();
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
