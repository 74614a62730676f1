package com.yj.mcsdk.module.cpa.list.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yj.mcsdk.R;
import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.module.aso.list.detail.action.ImageViewerTask;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.task.PageRouter;

/**
 * One screenshot slot of a CPA task: the example image and, once the task allows submitting, the
 * slot that picks the user's screenshot from the gallery.
 */
public class ScreenshotView extends FrameLayout {
    private ImageView exampleImage;
    private ImageView screenshotImage;

    public ScreenshotView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.mc_cpa_screenshot_item, this);
        exampleImage = findViewById(R.id.iv_example);
        screenshotImage = findViewById(R.id.iv_screenshot);
    }

    public void setExample(String url) {
        ImageLoader.getInstance().load(url, exampleImage);
    }

    /**
     * A click on the example opens the example images at this slot's index.
     */
    public void bind(final int index, final CpaTaskInfo task) {
        exampleImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                extras.putString("from", "2");
                extras.putSerializable("data", task);
                extras.putInt("index", index);
                PageRouter.createWithBundle("SCREENSHOT_EXAMPLE_PAGE", extras).addAction(new ImageViewerTask()).build().start();
            }
        });
    }

    /**
     * The picked image comes back to the activity under this request code.
     */
    public void setScreenshotClick(final int requestCode) {
        screenshotImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                ((Activity) getContext()).startActivityForResult(intent, requestCode);
            }
        });
    }

    public void show() {
        screenshotImage.setVisibility(View.VISIBLE);
    }

    public void hide() {
        screenshotImage.setVisibility(View.GONE);
    }
}
