/*
 * A bottom bar of four tabs, each an icon above a small label, built from three parallel arrays:
 * labels, default icons and selected icons. Selecting a tab runs updateTextColor and then
 * updateIcon. Labels are restyled and the listener told only when the selection changes, while
 * icons are swapped on every call. The bar turns black with a white label while the second tab is
 * selected. Reselecting that tab adds a 24dp refresh icon at its top and posts a MessageEvent with
 * code 2002 on the default EventBus.
 */
package com.jr.core.main.view;

import android.content.Context;
import android.graphics.Color;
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

public class ImgTxtBottomLinearLayout extends LinearLayout {

    private int defaultTextColor = Color.parseColor("#9AA7BB");
    private int selectorTextColor = Color.parseColor("#DDBC58");
    /**
     * Both lists run parallel to the tabs: index i holds the icon and label that getItemView
     * created for tab i.
     */
    private List<ImageView> imageViewList = new ArrayList<>();
    private List<TextView> textViewList = new ArrayList<>();

    private String[] texts = new String[] {"做菜", "美食", "玩赚", "我的"};
    private int[] icons = new int[] {R.mipmap.main_new_home_def, R.mipmap.main_new_fine_food_def, R.mipmap.main_new_wanzuan_def, R.mipmap.main_new_mine_def};
    private int[] selectorIcons = new int[] {R.mipmap.main_new_home_on, R.mipmap.main_new_fine_food_on, R.mipmap.main_new_wanzuan_on, R.mipmap.main_new_mine_on};

    public ImgTxtBottomLinearLayout(Context context) {
        this(context, null);
    }

    public ImgTxtBottomLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImgTxtBottomLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        updateAddViews();
    }

    private void updateAddViews() {
        // If the array lengths differ, no tab is built and the bar stays empty.
        if (icons.length != texts.length || icons.length != selectorIcons.length) {
            return;
        }
        int numViews = icons.length;
        // Views and lists are cleared first so a rebuild starts at index 0 and the lists stay
        // aligned with the children.
        removeAllViews();
        imageViewList.clear();
        textViewList.clear();
        for (int i = 0; i < numViews; i++) {
            View v = getItemView(icons[i], texts[i]);
            addView(v);
            final int position = i;
            v.setOnClickListener(view -> ImgTxtBottomLinearLayout.this.setSelectorPosition(position));
        }
    }

    public void setSelectorPosition(int position) {
        updateTextColor(position);
        // updateIcon runs even when updateTextColor returns early on a reselect, so the selected
        // icon is simply reapplied.
        updateIcon(icons, selectorIcons, position);
    }

    private int lastPosition = -1;

    private void updateTextColor(int currentPosition) {
        //相同直接返回
        if (lastPosition == currentPosition) {
            if (currentPosition == 1) {
                //第二个显示图标和文字，其余仅显示文字
                LinearLayout layout = (LinearLayout) getChildAt(1);
                // A fresh tab holds its icon and label, so a count of 2 means there is no refresh
                // icon yet. Inserting it at index 0 moves the tab icon to 1 and the label to 2.
                // Later reselects only make it visible again, with the tab icon and label still
                // shown beneath it.
                if (layout.getChildCount() == 2) {
                    ImageView leftImg = new ImageView(getContext());
                    RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rl.width = DensityUtils.dp2px(24);
                    rl.height = DensityUtils.dp2px(24);
                    leftImg.setLayoutParams(rl);
                    leftImg.setImageResource(com.jr.core.main.R.mipmap.main_icon_refresh);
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
        // More than two children means the refresh icon exists, so it is hidden and the tab icon
        // and label, now at 1 and 2, stay visible. imageViewList still refers to the tab icon
        // itself, so updateIcon is unaffected by the insertion.
        if (layout.getChildCount() > 2) {
            layout.getChildAt(0).setVisibility(GONE);
            layout.getChildAt(1).setVisibility(VISIBLE);
            layout.getChildAt(2).setVisibility(VISIBLE);
        }

        lastPosition = currentPosition;
        // lastPosition is already updated here even when no tab exists at that position; in that
        // case colours and the listener are skipped.
        if (textViewList.size() > currentPosition) {
            for (int i = 0; i < textViewList.size(); i++) {
                textViewList.get(i).setTextColor(defaultTextColor);
            }
            if (currentPosition == 1) {
                setBackgroundColor(Color.BLACK);
                textViewList.get(currentPosition).setTextColor(Color.WHITE);
            } else {
                setBackgroundColor(Color.WHITE);
                textViewList.get(currentPosition).setTextColor(selectorTextColor);
            }
            // The branch above sets the selected text colour, white for position 1.
            if (mOnClickBottomListener != null) {
                mOnClickBottomListener.clickView(textViewList.get(currentPosition), currentPosition);
            }
        }
    }

    private void updateIcon(int[] icon, int[] selectorIcon, int currentPosition) {
        // Every icon is reset to its default, then the selected one gets its selected image.
        // Indexes into both arrays are valid because the lists were built from those arrays.
        // Example: position 2 gives tab 2 its selected icon and tabs 0, 1 and 3 their defaults.
        if (imageViewList.size() > currentPosition) {
            for (int i = 0; i < imageViewList.size(); i++) {
                imageViewList.get(i).setImageResource(icon[i]);
            }
            imageViewList.get(currentPosition).setImageResource(selectorIcon[currentPosition]);
        }
    }

    private View getItemView(int icon, String text) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);

        // Zero width with weight 1 splits the bar's width evenly among the four tabs.
        LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        lp.weight = 1.0f;
        lp.gravity = Gravity.CENTER;
        layout.setLayoutParams(lp);

        ImageView imageView = new ImageView(getContext());
        RelativeLayout.LayoutParams rlImg = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlImg.width = DensityUtils.dp2px(28);
        rlImg.height = DensityUtils.dp2px(30);
        imageView.setLayoutParams(rlImg);
        imageView.setImageResource(icon);
        layout.addView(imageView);

        LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setText(text);
        textView.setTextColor(defaultTextColor);
        textView.setTextSize(9);
        // setMargins takes pixels, so the -10 top margin pulls the label up by 10 px whatever the
        // screen density, tightening the gap under the icon.
        rl.setMargins(0, -10, 0, 0);
        textView.setLayoutParams(rl);
        layout.addView(textView);

        imageViewList.add(imageView);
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
