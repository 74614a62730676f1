/*
 * Shows one day of a consecutive sign-in run. It inflates a row layout into itself, and callers
 * then set the day number and the reward and choose which decorations show. The visibility setters
 * pass View.VISIBLE, INVISIBLE or GONE straight to one child view. showUnderway restyles the row
 * for the day in progress, and showNotSigned swaps in the not-signed icon and line.
 */
package com.yj.mcsdk.module.sign.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.yj.mcsdk.R;
import com.yj.mcsdk.core.AppConfig;

/**
 * 连续签到每一天的View
 *
 */
public class SignDayView extends LinearLayout {
    /**
     * Kept so that showUnderway can resolve the black text colour through ContextCompat.
     */
    private Context context;

    private ImageView signDayIcon;
    private TextView dayText;
    private TextView priceText;
    private ImageView lineImage;
    private FrameLayout container;
    private TextView underwayText;
    private View divider;

    public SignDayView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        // Passing this as the root attaches the layout's views as children of the row, so every
        // findViewById call below must run after this line.
        LayoutInflater.from(context).inflate(R.layout.mc_sign_item_day, this);
        signDayIcon = (ImageView) findViewById(R.id.iv_sign_day);
        dayText = (TextView) findViewById(R.id.tv_sign_day);
        underwayText = (TextView) findViewById(R.id.tv_sign_underway);
        priceText = (TextView) findViewById(R.id.tv_sign_price);
        lineImage = (ImageView) findViewById(R.id.iv_line);
        container = (FrameLayout) findViewById(R.id.fl);
        divider = findViewById(R.id.view);
    }

    @SuppressLint("SetTextI18n")
    public void setPrice(String price) {
        // The reward is shown with a plus sign in front, so "10" shows as "+10".
        priceText.setText("+" + price);
    }

    public void setLineBottomVisibility(int visibility) {
        lineImage.setVisibility(visibility);
    }

    public void setLinearLayoutVisibility(int visibility) {
        container.setVisibility(visibility);
    }

    /**
     * The reward text is hidden with GONE and the in-progress label takes its place in the host
     * theme colour.
     */
    public void showUnderway() {
        underwayText.setTextColor(AppConfig.getInstance().getThemeColor());
        underwayText.setVisibility(View.VISIBLE);
        priceText.setVisibility(View.GONE);
        dayText.setTextColor(ContextCompat.getColor(context, R.color.black));
    }

    public void showNotSigned() {
        signDayIcon.setImageResource(R.drawable.no_sign_icon);
        lineImage.setImageResource(R.drawable.no_sign_line);
    }

    @SuppressLint("SetTextI18n")
    public void setStepContent(int step) {
        // Step 3 shows as "第 3 天签到".
        dayText.setText("第 " + step + " 天签到");
    }

    public void setBackgroundVisibility(int visibility) {
        divider.setVisibility(visibility);
    }
}
