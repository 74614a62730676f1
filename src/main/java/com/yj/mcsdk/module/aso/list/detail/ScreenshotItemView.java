/*
 * Pairs an example image with a screenshot slot for one screenshot step. Tapping the example
 * routes to SCREENSHOT_EXAMPLE_PAGE with the task and the image index, with an ImageViewerTask
 * action attached. Tapping the screenshot slot opens the system content picker for images under a
 * caller-chosen request code. The taps do nothing until setExampleClick and setScreenshotClick
 * have attached listeners.
 */
package com.yj.mcsdk.module.aso.list.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yj.mcsdk.R;
import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.task.PageRouter;
import com.yj.mcsdk.module.aso.list.AsoTask;
import com.yj.mcsdk.module.aso.list.detail.action.ImageViewerTask;

public class ScreenshotItemView extends FrameLayout {
    private Context context;
    private ImageView exampleImage;
    private ImageView screenshotImage;
    public ScreenshotItemView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mc_cpa_screenshot_item, this);
        exampleImage = findViewById(R.id.iv_example);
        screenshotImage = findViewById(R.id.iv_screenshot);

    }

    public void setExample(String url) {
        ImageLoader.getInstance().load(url, exampleImage);
    }

    /**
     * The bundle keys "from", "data" and "index" must match what the receiving page reads. index
     * tells that page which example image was tapped.
     */
    public void setExampleClick(final int index, final AsoTask appInfo) {
        exampleImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                extras.putString("from", "1");
                extras.putSerializable("data", appInfo);
                extras.putInt("index", index);
                PageRouter.createWithBundle("SCREENSHOT_EXAMPLE_PAGE",extras).addAction(new ImageViewerTask()).build().start();
            }
        });
    }

    /**
     * The request code is how the hosting activity tells this picker's result apart from others.
     * Giving each item its own code lets the caller know which slot the chosen image belongs to.
     */
    public void setScreenshotClick(final int requestCode) {
        screenshotImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePicker(requestCode);
            }
        });
    }

    /**
     * Only makes the screenshot image visible; it loads no picture into it.
     */
    public void showScreenshot() {
        screenshotImage.setVisibility(View.VISIBLE);
    }

    private void openImagePicker(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Started from the activity AppContext reports as current, not from this view's own
        // context, so that activity receives onActivityResult.
        AppContext.getCurrentActivity().startActivityForResult(intent, requestCode);
    }

}
