/*
 * Shows one step's description with a copy button in the configured theme color. Tapping the
 * button copies the displayed description to the system clipboard and shows a toast. The layout is
 * inflated in the constructor, so setStepDesc can be called as soon as the view is created.
 */
package com.yj.mcsdk.module.aso.list.detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yj.mcsdk.R;
import com.yj.mcsdk.core.AppConfig;
import com.yj.mcsdk.util.DrawableUtil;
import com.yj.mcsdk.util.Logger;

public class CommentStepView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private TextView descView;
    private TextView copyButton;

    public CommentStepView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mc_item_comment_step, this);
        descView = findViewById(R.id.tv_comment_step);
        copyButton = findViewById(R.id.btn_copy);
        // The themed rounded background is applied only on API 16 and up, because
        // View.setBackground was added at that level; older devices keep the layout's own
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            copyButton.setBackground(DrawableUtil.createBackground(context, AppConfig.getInstance().getThemeColor(), 5));
        }
        copyButton.setOnClickListener(this);
    }

    public void setStepDesc(String desc) {
        descView.setText(AppConfig.formatText(desc));
    }

    /**
     * Copies only when force is true, and the click handler always passes true. Because force is a
     * boxed Boolean, passing null throws when it is unboxed.
     */
    public void copyToClipboard(Boolean force) {
        if (force) {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

            // Copies the text as displayed, which is after AppConfig.formatText, not the raw
            // string given to setStepDesc.
            ClipData mClipData = ClipData.newPlainText("text", descView.getText());
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);

            Logger.getInstance().toast("复制成功");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_copy) {
            copyToClipboard(true);
        }
    }
}
