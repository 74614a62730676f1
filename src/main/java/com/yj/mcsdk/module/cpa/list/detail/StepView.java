/*
 * Renders one step of a CPA task and, for the first step, the control that starts it.
 * bindInstallStep or setQrCodeLayoutVisibility stores which event to post and which file URL to
 * send. A click on the install or QR button then posts that event with the URL, while the copy
 * button copies the keyword instead. Download progress arrives through two EventBus subscriptions
 * bound to the context, and their updates go through the shared main-thread handler before they
 * touch the views.
 */
package com.yj.mcsdk.module.cpa.list.detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yj.mcsdk.R;
import com.yj.mcsdk.core.AppConfig;
import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.util.EventBus;
import com.yj.mcsdk.util.Logger;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;

/**
 * One step row of a CPA task. The first step carries the task's start: an install button (type 1,
 * or a link for type 3) or a QR code (type 2). Its click posts the event that TaskDetailActivity's
 * chain waits for (TASK_STATE, TASK_LINK_STATE1/2, TASK_CODE_STATE), and it shows the download
 * progress that the install step posts.
 */
public class StepView extends LinearLayout implements View.OnClickListener {
    /**
     * Runs the event updates on the main thread; CpaTaskDetailActivity clears it on destroy.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The context is kept for string lookups and the clipboard service, and as the owner that the
     * EventBus subscriptions are bound to.
     */
    private Context context;
    private TextView stepName;
    private TextView stepText;
    private TextView keywordText;
    private View keywordLayout;
    private View lineTop;
    private View lineBottom;
    private View installLayout;
    private TextView installButton;
    private ProgressBar progressBar;
    private View qrCodeLayout;
    private ImageView qrCodeImage;
    private LinearLayout pictureLayout;
    /**
     * Stays null until an install or QR step is bound, and while it is null the install and QR
     * buttons do nothing.
     */
    private String startEvent;
    private String fileUrl;

    public StepView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.mc_item_cpa_step, this);
        stepName = findViewById(R.id.tv_step_name);
        stepText = findViewById(R.id.tv_step);
        keywordLayout = findViewById(R.id.keyword_layout);
        keywordText = findViewById(R.id.tv_copykeyword);
        lineTop = findViewById(R.id.line_top);
        lineBottom = findViewById(R.id.line_bottom);
        installLayout = findViewById(R.id.ll_install);
        installButton = findViewById(R.id.btn_install);
        progressBar = findViewById(R.id.progress_bar);
        qrCodeLayout = findViewById(R.id.ll_qr_code);
        qrCodeImage = findViewById(R.id.iv_qr_code);
        pictureLayout = findViewById(R.id.ll_picture);
        keywordText.setTextColor(AppConfig.getInstance().getThemeColor());
        findViewById(R.id.btn_copy).setOnClickListener(this);
        installButton.setOnClickListener(this);
        findViewById(R.id.btn_qr_code).setOnClickListener(this);
    }

    public void setStepDesc(String desc) {
        stepText.setText(AppConfig.formatText(desc));
    }

    public void setKeyword(String keyword) {
        keywordText.setText(keyword);
        keywordLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Custom and supplement steps follow the initial step, so index 0 is the second step.
     */
    public void setCustomStepName(int index) {
        // For example, index 0 fills the step-name string with 2, and index 3 fills it with 5.
        stepName.setText(context.getString(R.string.mc_cpa_step_name, index + 2));
    }

    public void setLineTopVisibility(int visibility) {
        lineTop.setVisibility(visibility);
    }

    public void setLineBottomVisibility(int visibility) {
        lineBottom.setVisibility(visibility);
    }

    /**
     * Type 1 installs the task's APK; type 3 opens a link, which then installs the app when the
     * step has a package name.
     */
    public void bindInstallStep(int taskType, String fileUrl, final String packageSize, String packageName) {
        this.fileUrl = fileUrl;
        if (taskType == 1) {
            startEvent = "TASK_STATE";
        } else {
            // An empty or missing package name posts TASK_LINK_STATE1, otherwise TASK_LINK_STATE2;
            // any type other than 1, not only type 3, takes this branch.
            startEvent = packageName == null || packageName.isEmpty() ? "TASK_LINK_STATE1" : "TASK_LINK_STATE2";
            installButton.setText(R.string.mc_cpa_open_link);
        }
        installLayout.setVisibility(View.VISIBLE);
        // Both listeners post their view changes through the main-thread handler, so the views are
        // touched on the main thread whichever thread EventBus delivers on.
        EventBus.getInstance().subscribe("PROGRESS_BAR_STATE", String.class, new EventBus.EventListener<String>() {
            @Override
            public void onEvent(String state) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                });
            }
        }).bind(context);
        EventBus.getInstance().subscribe("UPDATE_PROGRESS_BAR", new HashMap<String, String>(), new EventBus.EventListener<HashMap<String, String>>() {
            @Override
            public void onEvent(final HashMap<String, String> data) {
                final String downloaded = data.get("downloaded");
                // An update without a "downloaded" entry is ignored before anything is posted.
                if (downloaded == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The package size is given in megabytes with a unit, e.g. "25.3MB".
                        String total = Pattern.compile("[a-zA-Z]").matcher(String.valueOf(packageSize)).replaceAll("").trim();
                        // Letters are stripped, so "25.3MB" becomes "25.3" and max is 25.3; a null
                        // size becomes the text "null", which strips to empty and gives a max of
                        // 0.
                        double max = total.isEmpty() ? 0 : Double.valueOf(total);
                        double now = Double.valueOf(downloaded);
                        progressBar.setVisibility(View.VISIBLE);
                        // For example, 12.65 downloaded of 25.3 gives 50 percent, and with a max
                        // of 0 the bar stays at 0.
                        progressBar.setProgress(max > 0 ? (int) (now * 100 / max) : 0);
                        // Below max the button shows the downloading text with both amounts; at or
                        // past max it shows the downloaded text, which is also what a max of 0
                        // shows for any non-negative amount.
                        installButton.setText(now < max ? context.getString(R.string.mc_cpa_downloading, downloaded, total)
                                : context.getString(R.string.mc_cpa_downloaded));
                    }
                });
            }
        }).bind(context);
    }

    /**
     * Type 2: shows the QR code to scan; the button tells the chain that it was scanned.
     */
    public void setQrCodeLayoutVisibility(String fileUrl) {
        this.fileUrl = fileUrl;
        // When its button is clicked, the QR code's own URL is posted with TASK_CODE_STATE.
        startEvent = "TASK_CODE_STATE";
        qrCodeLayout.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().load(fileUrl, qrCodeImage);
    }

    public void setPictureLayoutVisibility(JSONArray imageUrls) {
        pictureLayout.setVisibility(View.VISIBLE);
        // Width 0 with weight 1 gives each image an equal share of the row's width, and
        // adjustViewBounds lets its height follow the aspect ratio.
        for (int i = 0; i < imageUrls.length(); i++) {
            ImageView image = new ImageView(context);
            image.setAdjustViewBounds(true);
            pictureLayout.addView(image, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            ImageLoader.getInstance().load(imageUrls.optString(i), image);
        }
    }

    @Override
    public void onClick(View v) {
        // The copy button copies the keyword text shown, whatever step type is bound.
        if (v.getId() == R.id.btn_copy) {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("text", keywordText.getText()));
            Logger.getInstance().toast("复制成功");
        } else if (startEvent != null) {
            // Both the install and QR buttons land here, and they post the event and fileUrl that
            // were bound last, since each bind overwrites them.
            EventBus.getInstance().post(startEvent, fileUrl);
        }
    }
}
