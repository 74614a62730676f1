package com.yj.mcsdk.cpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jr.stub.BackendServer;
import com.yj.mcsdk.R;
import com.yj.mcsdk.SdkCore;
import com.yj.mcsdk.TaskApi;
import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.core.SdkConfig;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.module.cpa.list.detail.CpaTaskDetailActivity;
import com.yj.mcsdk.module.cpa.list.detail.IdentityTypes;
import com.yj.mcsdk.module.cpa.list.detail.submit.AppInstallAction;
import com.yj.mcsdk.module.cpa.list.detail.submit.PermissionCheckAction;
import com.yj.mcsdk.module.cpa.list.detail.submit.SubmitStep;
import com.yj.mcsdk.module.mytask.list.TaskInfo;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.ActionListener;
import com.yj.mcsdk.task.PageRouter;
import com.yj.mcsdk.task.TaskListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** The CPA task detail (stand-in task 4001) and its chain: apply, install, run, capture, submit. */
@RunWith(RobolectricTestRunner.class)
public class CpaTaskDetailTest {
    private static final String PACKAGE = "com.example.ledger";

    private BackendServer server;
    private Application app;
    private ActivityController<CpaTaskDetailActivity> page;

    /** Behind the key check: the test's own key and secret, usage access, overlay and storage granted. */
    @Before
    public void behindTheKeyCheck() throws Exception {
        server = BackendServer.start();
        server.sdkSecrets.put("t3-app-key", "t3-app-secret");
        SdkConfig.getInstance().setAppKey("t3-app-key");
        SdkConfig.getInstance().setAppSecret("t3-app-secret");
        SdkConfig.getInstance().setInfo("t3-user");
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void leave() {
        if (page != null) {
            page.pause().stop().destroy();
        }
        PageRouter.clear();
        SdkConfig.getInstance().setAppKey(null);
        SdkConfig.getInstance().setAppSecret(null);
    }

    private void setUsageAccess(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    /** Idles the main looper (where the chain's listeners and HTTP answers run) until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    private String state() {
        return server.sdkTaskStates.getOrDefault("t3-user", new java.util.HashMap<>()).get(4001);
    }

    private void tap(int id) {
        page.get().findViewById(id).performClick();
    }

    /** Opens the stand-in's CPA task as its list row does. */
    private ActionContext<?> open() throws Exception {
        final List<CpaTaskInfo> tasks = new ArrayList<>();
        TaskApi.getInstance().loadCpaTasks(tasks::addAll);
        await(() -> !tasks.isEmpty());
        SdkCore.getInstance().startCpaTask(app, tasks.get(0), null);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        page = Robolectric.buildActivity(CpaTaskDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertEquals("记账本", ((TextView) page.get().findViewById(R.id.tv_title)).getText().toString());
        return PageRouter.find("4001");
    }

    /** Start applies for the task; the chain then waits for the first step's (install) button. */
    private ActionContext<?> apply(boolean appOnPhone) throws Exception {
        ActionContext<?> chain = open();
        if (appOnPhone) {
            shadowOf(app.getPackageManager()).addPackage(PACKAGE);
        }
        // the apply step (2) passed: its callback, heard right after the listeners, has paused the chain
        final int[] passed = {0};
        chain.addTaskListener(new TaskListener() {
            @Override
            public void onResume(ActionContext executor, ActionListener session, int step, int max, boolean redo, boolean done) {
                passed[0] = Math.max(passed[0], step);
            }
        });
        tap(R.id.btnStart);
        await(() -> passed[0] >= 2);
        assertEquals("underway", state());
        return chain;
    }

    /**
     * With the app on the phone the install step passes; the user runs the app for the task's time
     * and comes back, and the submit step stops at the empty phone number.
     */
    private ActionContext<?> runToSubmit() throws Exception {
        ActionContext<?> chain = apply(true);
        tap(R.id.btn_install);
        page.pause().stop();
        shadowOf(app.getSystemService(UsageStatsManager.class))
                .addEvent(PACKAGE, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        await(() -> chain.getTask() instanceof SubmitStep);
        page.restart().resume();
        await(() -> !chain.isRunning());
        assertTrue(chain.getTask() instanceof SubmitStep);
        return chain;
    }

    /** Types into the identity inputs in their order (phone, ID card), and taps submit. */
    private void submit(ActionContext<?> chain, String... identities) throws Exception {
        ViewGroup inputs = page.get().findViewById(R.id.ll_task_submit);
        for (int i = 0, n = 0; i < inputs.getChildCount(); i++) {
            if (inputs.getChildAt(i) instanceof IdentityTypes) {
                ((EditText) inputs.getChildAt(i).findViewById(R.id.et_step)).setText(identities[n++]);
            }
        }
        // CheckUtil ignores a tap within a second of the last one (of any test): then the user taps again
        for (int i = 0; i < 2 && !chain.isRunning(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            tap(R.id.btnStart);
        }
        assertTrue(chain.isRunning());
        await(() -> !chain.isRunning());
    }

    /** Picks a screenshot from the gallery for the first slot. */
    private void pickScreenshot() throws Exception {
        File shot = new File(app.getCacheDir(), "shot.png");
        ImageIO.write(new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB), "png", shot);
        page.get().findViewById(R.id.iv_screenshot).performClick();
        Intent gallery = shadowOf(page.get()).getNextStartedActivityForResult().intent;
        shadowOf(page.get()).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
    }

    /** A task of the address kind whose first step names no app opens as any other, and resumes. */
    @Test
    public void addressTaskWithoutAPackageOpens() throws Exception {
        JsonObject cpa = server.data.getAsJsonObject("mcsdk").getAsJsonArray("cpa").get(0).getAsJsonObject();
        JsonObject first = cpa.getAsJsonArray("CPATaskInitialSteps").get(0).getAsJsonObject();
        cpa.addProperty("InitialSteps", 3);
        JsonElement name = first.remove("PackageName");
        try {
            assertNotNull(open());
            page.pause().resume();
        } finally {
            cpa.addProperty("InitialSteps", 1);
            first.add("PackageName", name);
        }
    }

    /** The chain runs to submission: screenshot uploaded, phone and ID sent; the task is under review in my tasks. */
    @Test
    public void cpaTaskRunsToSubmissionAndShowsUnderReview() throws Exception {
        ActionContext<?> chain = runToSubmit();
        pickScreenshot();
        submit(chain, "13800138000", "11010519491231002X");
        assertEquals(null, chain.getTask());
        assertEquals("待审核", ((TextView) page.get().findViewById(R.id.btnStart)).getText().toString());
        assertEquals("auditing", state());
        assertTrue(server.requests.contains("/file/upload"));

        final List<TaskInfo> auditing = new ArrayList<>();
        TaskApi.getInstance().loadMyTasks((a, p, u) -> auditing.addAll(a));
        await(() -> !auditing.isEmpty());
        assertEquals("记账本", auditing.get(0).getAppName());
        assertTrue(auditing.get(0).getTimeTip().startsWith("审核中"));
    }

    /** A badly formed phone number, then a badly formed ID card number, stop the submit step: nothing is sent. */
    @Test
    public void submitStepRefusesABadPhoneOrIdCard() throws Exception {
        ActionContext<?> chain = runToSubmit();
        pickScreenshot();
        submit(chain, "12345", "11010519491231002X");
        assertTrue(chain.getTask() instanceof SubmitStep);
        submit(chain, "13800138000", "1101");
        assertTrue(chain.getTask() instanceof SubmitStep);
        assertEquals("underway", state());
        assertFalse(server.requests.contains("/file/upload"));
    }

    /** Without the app, the install step downloads the task's APK; a file that is no APK (the stand-in serves none) stops the chain there. */
    @Test
    public void missingAppIsDownloadedAndABadDownloadStopsTheInstallStep() throws Exception {
        ActionContext<?> chain = apply(false);
        tap(R.id.btn_install);
        await(() -> !chain.isRunning());
        assertTrue(chain.getTask() instanceof AppInstallAction);
        assertTrue(server.requests.contains("/apk/4001.apk"));
        assertEquals("underway", state());
    }

    /** Back once the task is applied for asks; giving it up releases it at the stand-in and closes the page. */
    @Test
    public void backGivesUpTheAppliedTask() throws Exception {
        apply(false);
        page.get().onBackPressed();
        TextView ask = ShadowDialog.getLatestDialog().findViewById(R.id.tv_desc);
        assertEquals("是否放弃当前任务？", ask.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        await(() -> page.get().isFinishing());
        assertEquals(null, state());
    }

    /** Usage access turned off after opening: start asks for it; refusing stops the chain before the task is applied for. */
    @Test
    public void refusedUsageAccessStopsTheChainBeforeApplying() throws Exception {
        ActionContext<?> chain = open();
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        tap(R.id.btnStart);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView ask = ShadowDialog.getLatestDialog().findViewById(R.id.tv_desc);
        assertEquals("您的手机没有开启使用情况访问权限\n请开启后再试", ask.getText().toString());
        ShadowDialog.getLatestDialog().cancel();
        await(() -> !chain.isRunning());
        assertTrue(chain.getTask() instanceof PermissionCheckAction);
        assertEquals(null, state());
        assertFalse(server.requests.contains("/api/SubmitScreenshots"));
    }
}
