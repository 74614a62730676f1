/*
 * A horizontal bottom bar of four equally weighted text tabs, built in the constructor; each tab
 * is a vertical LinearLayout holding one TextView. A click or setSelectorPosition restyles the
 * tabs and tells the listener. The bar turns black with white text while the second tab is
 * selected, and white otherwise. Selecting the second tab again instead shows a 24dp refresh icon
 * above its label and posts a MessageEvent with code 2002 on the default EventBus. Moving to
 * another tab hides that icon.
 */
package com.jr.core.main.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jr.core.main.R;
import com.jr.frame.common.event.MessageEvent;
import com.jr.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CPBottomLinearLayout extends LinearLayout {
    private int defaultTextColor = Color.parseColor("#535353");
    private int selectorTextColor = Color.parseColor("#121212");

    /**
     * Filled by getItemView in tab order, so index i holds the label of child i.
     */
    private List<TextView> textViewList = new ArrayList<>();

    private String[] texts = new String[] {"做菜", "美食", "玩赚", "我的"};

    public CPBottomLinearLayout(Context context) {
        this(context, null);
    }

    public CPBottomLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CPBottomLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        updateAddViews();
    }

    /**
     * Each listener captures its own copy of i, so a click always reports that tab's index.
     */
    private void updateAddViews() {
        for (int i = 0; i < texts.length; i++) {
            View v = getItemView(texts[i]);
            addView(v);
            final int position = i;
            v.setOnClickListener(view -> CPBottomLinearLayout.this.setSelectorPosition(position));
        }
    }

    public void setSelectorPosition(int position) {
        updateTextColor(position);
    }

    /**
     * -1 matches no tab, so the first selection always takes the full restyle path.
     */
    private int lastPosition = -1;

    private void updateTextColor(int currentPosition) {
        //相同直接返回
        if (lastPosition == currentPosition) {
            if (currentPosition == 1) {
                //第二个显示图标和文字，其余仅显示文字
                LinearLayout layout = (LinearLayout) getChildAt(1);
                // On the first reselect the tab holds only its TextView, so the icon is created
                // and inserted at index 0. Later reselects just make that icon visible again.
                // Example sequence: select 1, select 1 (icon added), select 0 (icon hidden),
                // select 1, select 1 (icon shown again).
                if (layout.getChildCount() == 1) {
                    ImageView leftImg = new ImageView(getContext());
                    RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rl.width = DensityUtils.dp2px(24);
                    rl.height = DensityUtils.dp2px(24);
                    leftImg.setLayoutParams(rl);
                    leftImg.setImageResource(R.mipmap.main_icon_refresh);
                    layout.addView(leftImg, 0);
                } else {
                    layout.getChildAt(0).setVisibility(VISIBLE);
                }
                //发送通知
                EventBus.getDefault().post(new MessageEvent(2002));
            }
            return;
        }
        //第二个显示图标和文字，其余仅显示文字
        LinearLayout layout = (LinearLayout) getChildAt(1);
        // Whenever the selection changes, any icon already added above the second tab's label is
        // hidden and the label kept visible.
        if (layout.getChildCount() > 1) {
            layout.getChildAt(0).setVisibility(GONE);
            layout.getChildAt(1).setVisibility(VISIBLE);
        }

        lastPosition = currentPosition;
        // lastPosition is updated before this check. A position with no tab therefore still counts
        // as the last one, but styles and the listener are left untouched.
        if (textViewList.size() > currentPosition) {
            for (int i = 0; i < textViewList.size(); i++) {
                textViewList.get(i).setTextColor(defaultTextColor);
                textViewList.get(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            if (currentPosition == 1) {
                setBackgroundColor(Color.BLACK);
                textViewList.get(currentPosition).setTextColor(Color.WHITE);
            } else {
                setBackgroundColor(Color.WHITE);
                textViewList.get(currentPosition).setTextColor(selectorTextColor);
            }
            textViewList.get(currentPosition).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // The listener receives the selected tab's TextView, not the whole tab layout.
            if (mOnClickBottomListener != null) {
                mOnClickBottomListener.clickView(textViewList.get(currentPosition), currentPosition);
            }
        }
    }

    private View getItemView(String text) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.weight = 1.0f;
        lp.gravity = Gravity.CENTER;
        layout.setLayoutParams(lp);

        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setText(text);
        textView.setTextColor(defaultTextColor);
        textView.setTextSize(16);
        layout.addView(textView);

        textViewList.add(textView);
        return layout;
    }

    private OnClickBottomListener mOnClickBottomListener;

    public void setOnClickBottomListener(OnClickBottomListener listener) {
        mOnClickBottomListener = listener;
    }

    public interface OnClickBottomListener {
        void clickView(View v, int position);
    }
}
