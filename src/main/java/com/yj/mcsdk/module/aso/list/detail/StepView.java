/*
 * Renders one task step with an optional keyword box and a copy button, plus top and bottom
 * connector lines that the caller shows or hides. The keyword box stays hidden until setKeyword
 * supplies text. The copy button copies that keyword, not the step description. A copied flag lets
 * non-forced copies happen only once, while the button still copies on every tap.
 */
package com.yj.mcsdk.module.aso.list.detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yj.mcsdk.R;
import com.yj.mcsdk.core.AppConfig;
import com.yj.mcsdk.util.DrawableUtil;
import com.yj.mcsdk.util.Logger;

public class StepView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private TextView stepText;
    private TextView keywordText;
    private TextView copyButton;
    /**
     * Set after the first copy and never cleared, so a non-forced copy happens at most once per
     * view instance.
     */
    private boolean copied;
    private View keywordLayout;
    private View lineTop;
    private View lineBottom;

    public StepView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mc_item_step, this);
        stepText = findViewById(R.id.tv_step);
        keywordLayout = findViewById(R.id.keyword_layout);
        keywordText = findViewById(R.id.tv_copykeyword);
        copyButton = findViewById(R.id.btn_copy);
        lineTop = findViewById(R.id.line_top);
        lineBottom = findViewById(R.id.line_bottom);

        keywordText.setTextColor(AppConfig.getInstance().getThemeColor());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            copyButton.setBackground(DrawableUtil.createBackground(context, AppConfig.getInstance().getThemeColor(), 5));
        }
        // Hidden by default, so a step without a keyword shows only its description.
        keywordLayout.setVisibility(View.GONE);
        copyButton.setOnClickListener(this);
    }

    public void setStepDesc(String desc) {
        stepText.setText(AppConfig.formatText(desc));
    }

    public void setKeyword(String keyword) {
        keywordText.setText(keyword);
        keywordLayout.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Builds a white rounded fill, then wraps it with a stroke in the theme color, giving
            // the keyword a white box drawn in the theme color.
            GradientDrawable drawable = DrawableUtil.createBackground(context, Color.WHITE,  5);
            GradientDrawable newDrawable = DrawableUtil.createStrokeDrawable(context,drawable,1,AppConfig.getInstance().getThemeColor(),3.0F,3.0F);
            keywordText.setBackground(newDrawable);
        }
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setLineTopVisibility(int visibility) {
        lineTop.setVisibility(visibility);
    }

    public void setLineBottomVisibility(int visibility) {
        lineBottom.setVisibility(visibility);
    }

    /**
     * With force true it always copies. With force false it copies only if no copy has happened
     * yet. Example: two calls with false copy once, and a later button tap with true copies again.
     * It copies the keyword text, not the step description.
     */
    public void copyToClipboard(Boolean force) {
        if (force || !copied) {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

            ClipData mClipData = ClipData.newPlainText("text", keywordText.getText());
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
            copied = true;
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
