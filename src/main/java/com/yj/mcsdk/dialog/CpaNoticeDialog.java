/*
 * Builds a fixed-width notice dialog from one inflated layout. The constructor looks up every
 * view, paints the two buttons in the theme color and hides the optional sections. The chained
 * setters then reveal only the parts a caller fills in. The banner image and the task card share
 * one area: setBanner and setCpaTask each hide the other, so whichever runs last decides what
 * shows. The buttons run their listener and then dismiss, and back-press cancellation and
 * dismissal go to separate listeners.
 */
package com.yj.mcsdk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.yj.mcsdk.R;
import com.yj.mcsdk.annotation.Keep;
import com.yj.mcsdk.core.AppConfig;
import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.util.DeviceUtil;
import com.yj.mcsdk.util.DrawableUtil;

public class CpaNoticeDialog extends AlertDialog {

    /**
     * Held so setIcon can resolve drawable resources and the cancel background is built against
     * the same context as the rest of the dialog.
     */
    private Context context;
    private TextView titleView;
    private TextView descView;
    private ImageView iconView;
    private TextView cancelView;
    private TextView confirmView;
    private ImageView bannerView;
    private LinearLayout cpaTaskLayout;
    private ImageView cpaIconView;
    private TextView cpaTitleView;
    private TextView cpaAttentionView;
    private TextView cpaDownloadView;
    private TextView cpaSignView;
    private View dividerView;
    private TextView cpaRealnameView;
    private LinearLayout cpaRemainLayout;
    private TextView cpaRemainNumView;
    private TextView cpaStatusView;
    private TextView cpaPriceView;


    /**
     * Only forwards to the constructor, so both ways of creating the dialog give the same initial
     * state.
     */
    @Keep
    public static CpaNoticeDialog create(Context context) {
        return new CpaNoticeDialog(context);
    }

    public CpaNoticeDialog(Context context) {
        super(context, R.style.transparent_dialog);
        this.context = context;

        // Inflated without a parent, so the root's own width is not applied; the dialog width is
        // set in show instead.
        View rootView = LayoutInflater.from(context).inflate(R.layout.mc_dialog_cpa_notice, null);

        // Only outside touches are blocked; the inherited cancelable setting is left unchanged, so
        // the back key can still cancel and reach the cancel listener.
        setCanceledOnTouchOutside(false);
        setView(rootView);

        iconView = rootView.findViewById(R.id.iv_flag);
        titleView = rootView.findViewById(R.id.tv_title);
        descView = rootView.findViewById(R.id.tv_desc);
        confirmView = rootView.findViewById(R.id.tv_confirm);
        cancelView = rootView.findViewById(R.id.tv_cancel);
        bannerView = rootView.findViewById(R.id.iv_banner);
        cpaTaskLayout = rootView.findViewById(R.id.ll_cpa_task);
        cpaIconView = rootView.findViewById(R.id.iv_cpa_icon);
        cpaTitleView = rootView.findViewById(R.id.tv_cpa_title);
        cpaAttentionView = rootView.findViewById(R.id.cpa_attention);
        cpaDownloadView = rootView.findViewById(R.id.cpa_download);
        cpaRealnameView = rootView.findViewById(R.id.cpa_realname);
        cpaSignView = rootView.findViewById(R.id.tv_cap_sign);
        cpaRemainLayout = rootView.findViewById(R.id.ll_cpa_remain);
        cpaRemainNumView = rootView.findViewById(R.id.tv_cpa_remain_num);
        cpaStatusView = rootView.findViewById(R.id.tv_cpa_status);
        cpaPriceView = rootView.findViewById(R.id.tv_cpa_price);
        dividerView = rootView.findViewById(R.id.view);
        // View.setBackground exists only from API 16, so on older devices both buttons keep the
        // backgrounds their layout defines.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            confirmView.setBackground(DrawableUtil.createBackground(context, AppConfig.getInstance().getThemeColor(), 5));
            // The cancel button gets a white fill with a theme-color stroke, matching the
            // theme-color text that setCancel gives it.
            cancelView.setBackground(DrawableUtil.createStrokeDrawable(this.context, DrawableUtil.createBackground(this.context, Color.WHITE, 5), 1, AppConfig.getInstance().getThemeColor(), 0, 0));
        }
        // Every optional section starts hidden and each setter below makes only its own section
        // visible, so sections a caller never sets stay out of the layout.
        titleView.setVisibility(View.GONE);
        descView.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        cancelView.setVisibility(View.GONE);
        bannerView.setVisibility(View.GONE);
        cpaTaskLayout.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        // The size is applied only after super.show, once the dialog window exists and its content
        // is installed; 330 dp is turned into pixels for the current screen.
        super.show();

        // 设置宽度，高度设置为wrap_content，以便自适应高度
        getWindow().setLayout((int) DeviceUtil.dpToPx(330), LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setIcon(int resId) {
        // Overrides the inherited icon setter to fill the custom icon view instead. The inherited
        // signature returns void, so unlike the other setters this one cannot be chained.
        iconView.setImageDrawable(context.getResources().getDrawable(resId));
        iconView.setVisibility(View.VISIBLE);
    }

    /**
     * This is an overload, not an override: a String argument picks this method and fills the
     * custom title view, while a CharSequence argument would go to the inherited Dialog.setTitle.
     */
    public CpaNoticeDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public CpaNoticeDialog setDesc(CharSequence desc) {
        descView.setText(desc);
        descView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Banner and task card share one area, so showing the banner hides the card. A later
     * setCpaTask call reverses this.
     */
    public CpaNoticeDialog setBanner(String url) {
        ImageLoader.getInstance().load(url, bannerView);
        bannerView.setVisibility(View.VISIBLE);
        cpaTaskLayout.setVisibility(View.GONE);
        return this;
    }

    /**
     * Fills the task card and then swaps it in for the banner. Badges, sign-in label and price or
     * status are all chosen from the task info each time, so calling it again with another task
     * re-toggles them.
     */
    public CpaNoticeDialog setCpaTask(CpaTaskInfo taskInfo) {
        ImageLoader.getInstance().load(taskInfo.getTaskIcon(), cpaIconView);
        String taskName = taskInfo.getTaskName();
        // Names longer than three characters are cut to three plus an ellipsis, so "Shopping"
        // becomes "Sho..."; a null name or one of up to three characters is shown unchanged.
        if (taskName != null && taskName.length() > 3) {
            taskName = taskName.substring(0, 3) + "...";
        }
        cpaTitleView.setText(taskName);

        // Types 1, 2 and 3 each show exactly one of the three badges.
        if (taskInfo.getTaskType() == 1) {
            // 下载任务
            cpaDownloadView.setVisibility(View.VISIBLE);
            cpaRealnameView.setVisibility(View.GONE);
            cpaAttentionView.setVisibility(View.GONE);
        } else if (taskInfo.getTaskType() == 2) {
            // 实名任务
            cpaDownloadView.setVisibility(View.GONE);
            cpaRealnameView.setVisibility(View.VISIBLE);
            cpaAttentionView.setVisibility(View.GONE);
        } else if (taskInfo.getTaskType() == 3) {
            // 关注任务
            cpaDownloadView.setVisibility(View.GONE);
            cpaRealnameView.setVisibility(View.GONE);
            cpaAttentionView.setVisibility(View.VISIBLE);
        } else if (taskInfo.getTaskType() == 4) {
            cpaDownloadView.setVisibility(View.GONE);
            cpaRealnameView.setVisibility(View.GONE);
            cpaAttentionView.setVisibility(View.GONE);
        }
        // The divider is shown and hidden together with the sign-in label, so it never appears
        // without it.
        if (taskInfo.isSignInTask()) {
            cpaSignView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        } else {
            cpaSignView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }

        // An underway task shows the status label in place of the price; otherwise the price
        // description is shown in the theme color.
        if (taskInfo.isUnderway()) {
            cpaStatusView.setVisibility(View.VISIBLE);
            cpaPriceView.setVisibility(View.GONE);
        } else {
            cpaStatusView.setVisibility(View.GONE);
            cpaPriceView.setTextColor(AppConfig.getInstance().getThemeColor());
            cpaPriceView.setVisibility(View.VISIBLE);
            cpaPriceView.setText(taskInfo.getPriceDes());
        }
        bannerView.setVisibility(View.GONE);
        cpaTaskLayout.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * A null listener is allowed, and the click still dismisses. Calling this again replaces the
     * previous click handler.
     */
    public CpaNoticeDialog setConfirm(String text, final ConfirmListener listener) {
        confirmView.setText(text);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
        return this;
    }


    /**
     * Reacts only to a real dialog cancel such as the back key. The cancel button calls dismiss,
     * not cancel, so clicking it does not reach this listener. Unlike the other setters, the
     * listener is not checked for null before being called.
     */
    public CpaNoticeDialog setCancelListener(final CancelListener listener) {
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel();
            }
        });
        return this;
    }

    /**
     * Reveals the cancel button. Its text uses the theme color to match the stroke set in the
     * constructor. A click runs the listener, which may be null, and then dismisses.
     */
    public CpaNoticeDialog setCancel(String text, final CancelListener listener) {
        cancelView.setText(text);
        cancelView.setTextColor(AppConfig.getInstance().getThemeColor());
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
        cancelView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * A null listener is ignored and leaves any earlier dismiss listener in place. The listener
     * fires after either button click and after a back-key cancel, since each of these ends in a
     * dismiss.
     */
    public CpaNoticeDialog setDismissListener(final DismissListener listener) {
        if (listener != null) {
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    listener.onDismissed();
                }
            });
        }
        return this;
    }


    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Used both by the cancel button in setCancel and by the dialog-level cancel in
     * setCancelListener.
     */
    public interface CancelListener {
        void onCancel();
    }

    public interface DismissListener {
        public void onDismissed();
    }
}
