package com.yj.mcsdk.aso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jr.stub.BackendServer;
import com.yj.mcsdk.R;
import com.yj.mcsdk.SdkCore;
import com.yj.mcsdk.TaskApi;
import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.core.SdkConfig;
import com.yj.mcsdk.module.aso.list.AsoTask;
import com.yj.mcsdk.module.aso.list.AsoTaskInfoImpl;
import com.yj.mcsdk.module.aso.list.detail.AsoTaskDetailActivity;
import com.yj.mcsdk.module.aso.list.detail.action.AppInstallAction;
import com.yj.mcsdk.module.aso.list.detail.action.MessageIds;
import com.yj.mcsdk.module.aso.list.detail.action.PermissionCheckAction;
import com.yj.mcsdk.module.mytask.list.TaskInfo;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.ActionListener;
import com.yj.mcsdk.task.MessageInfo;
import com.yj.mcsdk.task.PageRouter;
import com.yj.mcsdk.task.TaskListener;
import com.yj.mcsdk.util.CheckUtil;

import org.json.JSONObject;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * The ASO task detail behind the key check (the test's own key): a list row's task opened through
 * SdkCore.startAsoTask, its chain run against the backend stand-in, the device (apps, usage access,
 * the app in front) played through Robolectric's shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class AsoTaskDetailTest {
    private static final String KEY = "t2-app-key", SECRET = "t2-app-secret", USER = "t2-user";
    private static final String APP = "com.example.weather", MARKET = "com.example.market";

    private BackendServer server;
    private Application app;
    private JsonObject row;
    private JsonElement duration;
    private ActivityController<Activity> host;
    private ActivityController<AsoTaskDetailActivity> detail;
    private long clock = System.currentTimeMillis() - 600_000;
    /** The codes of the chain's messages, in order. */
    private final List<Integer> codes = new ArrayList<>();
    /** Whether the user installs the app from the market before coming back. */
    private boolean installs = true;
    /** Whether the user is in another app. */
    private boolean away;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        server.sdkSecrets.put(KEY, SECRET);
        row = server.data.getAsJsonObject("mcsdk").getAsJsonArray("aso").get(0).getAsJsonObject();
        duration = row.get("TaskDuration");
        row.addProperty("TaskDuration", 2);
        app = RuntimeEnvironment.getApplication();
        // As the app's start does (no key), then the test's own key behind the check.
        SdkCore.newBuilder(app).build();
        AppContext.init(app);
        SdkConfig.getInstance().setAppKey(KEY);
        SdkConfig.getInstance().setAppSecret(SECRET);
        SdkConfig.getInstance().setInfo(USER);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        install(MARKET);
        host = Robolectric.buildActivity(Activity.class).setup();
        toFront(app.getPackageName());
        // The button's fast-click memory is static, but each test's clock starts afresh: set it to this clock.
        CheckUtil.isFastClick();
    }

    @After
    public void tearDown() {
        // The page is left, so an answer still on its way (the finish dialog's ads) finds it closed.
        if (detail != null) {
            detail.get().finish();
        }
        row.add("TaskDuration", duration);
        SdkConfig.getInstance().setAppKey(null);
        SdkConfig.getInstance().setAppSecret(null);
        PageRouter.clear();
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.lastUpdateTime = clock;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void toFront(String pkg) {
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(pkg, ++clock, UsageEvents.Event.MOVE_TO_FOREGROUND);
    }

    private void leaveTo(String pkg) {
        away = true;
        detail.pause().stop();
        toFront(pkg);
    }

    private void comeBack() {
        away = false;
        detail.start().resume();
        toFront(app.getPackageName());
    }

    /** The user, on what the chain tells: into the market, the app installed from it, into the app, back. */
    private void play(int code) {
        if (code == MessageIds.STORE_OPENING) {
            leaveTo(MARKET);
        } else if (code == MessageIds.STORE_DOWNLOAD_FAILED) {
            if (installs) {
                install(APP);
            } else {
                comeBack();
            }
        } else if (code == MessageIds.APP_INSTALLED || code == MessageIds.RUN_APP_DONE) {
            comeBack();
        } else if (code == MessageIds.OPEN_APP) {
            leaveTo(APP);
        }
    }

    /**
     * Idles the main looper (where the chain's listeners and HTTP answers run) until done, for at most 30 s;
     * once more after done, so what the chain posted before it ended has run.
     */
    private void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            boolean end = done.getAsBoolean();
            shadowOf(Looper.getMainLooper()).idle();
            if (end) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private AsoTask loadTask() throws InterruptedException {
        final List<AsoTask> tasks = new ArrayList<>();
        TaskApi.getInstance().loadAsoTasks(tasks::addAll);
        idleUntil(() -> !tasks.isEmpty());
        return tasks.get(0);
    }

    /** Opens the task as its row does, and takes up the detail screen that the route starts; follows its chain. */
    private ActionContext<?> open(AsoTask task) throws InterruptedException {
        SdkCore.getInstance().startAsoTask(host.get(), task, null);
        final Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        host.pause().stop();
        detail = Robolectric.buildActivity(AsoTaskDetailActivity.class, started[0]).setup();
        ActionContext<?> chain = PageRouter.find(String.valueOf(task.getId()));
        chain.addTaskListener(new TaskListener() {
            @Override
            public void onMessage(ActionContext context, ActionListener action, MessageInfo info, int step, int total, boolean started) {
                codes.add(info.getCode());
                play(info.getCode());
            }
        });
        return chain;
    }

    /** The user, back in the detail screen, presses its button and waits for the chain to end. */
    private String press(ActionContext<?> chain) throws InterruptedException {
        if (away) {
            comeBack();
        }
        // a moment later (the button ignores fast clicks)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Button start = detail.get().findViewById(R.id.btnStart);
        start.performClick();
        idleUntil(() -> !chain.isRunning());
        return start.getText().toString();
    }

    private void pickScreenshot() throws Exception {
        File shot = new File(app.getCacheDir(), "shot.png");
        ImageIO.write(new BufferedImage(48, 80, BufferedImage.TYPE_INT_RGB), "png", shot);
        AsoTaskDetailActivity page = detail.get();
        page.findViewById(R.id.iv_screenshot).performClick();
        shadowOf(page).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(shot)));
    }

    private Map<Integer, String> states() {
        return server.sdkTaskStates.getOrDefault(USER, new HashMap<>());
    }

    /**
     * From the list to submission: permissions, apply, app check, market check, the app installed from the
     * market, run for the set time, a screenshot uploaded; the task then shows under my tasks as under review.
     */
    @Test
    public void asoTaskRunsToSubmissionAndShowsUnderReview() throws Exception {
        ActionContext<?> chain = open(loadTask());
        // The chain stops on first reaching the run step: the user comes back from the market and goes on.
        assertEquals("继续任务", press(chain));
        assertTrue(codes.containsAll(Arrays.asList(MessageIds.STORAGE_PERMISSION_GRANTED, MessageIds.TASK_APPLY_SUCCESS,
                MessageIds.STORE_ENTERED, MessageIds.APP_INSTALLED)));
        assertEquals("underway", states().get(3001));

        assertEquals("上传截图", press(chain));
        assertTrue(codes.containsAll(Arrays.asList(MessageIds.APP_OPENED, MessageIds.RUN_TIME, MessageIds.RUN_APP_DONE,
                MessageIds.SCREENSHOT_NOT_ENOUGH)));

        pickScreenshot();
        assertEquals("待审核", press(chain));
        assertTrue(server.requests.contains("/file/upload"));
        assertEquals("auditing", states().get(3001));
        // Each press went on from where the chain had got to: the market and the app were opened once.
        assertEquals(1, Collections.frequency(codes, MessageIds.STORE_OPENING));
        assertEquals(1, Collections.frequency(codes, MessageIds.APP_OPENED));

        final List<TaskInfo> auditing = new ArrayList<>();
        final boolean[] loaded = {false};
        TaskApi.getInstance().loadMyTasks((a, p, u) -> {
            auditing.addAll(a);
            loaded[0] = true;
        });
        idleUntil(() -> loaded[0]);
        assertEquals("天气预报", auditing.get(0).getAppName());
        assertTrue(auditing.get(0).getTimeTip().startsWith("审核中"));
    }

    /** A refused storage permission stops the chain at its permission check, before the task is applied for. */
    @Test
    public void refusedStoragePermissionStopsAtTheCheck() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActionContext<?> chain = open(loadTask());
        detail.get().findViewById(R.id.btnStart).performClick();
        idleUntil(() -> shadowOf(detail.get()).getLastRequestedPermission() != null);
        detail.get().onRequestPermissionsResult(shadowOf(detail.get()).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        idleUntil(() -> !chain.isRunning());
        assertTrue(chain.getTask() instanceof PermissionCheckAction);
        assertTrue(codes.contains(MessageIds.FAILED));
        assertFalse(codes.contains(MessageIds.TASK_APPLY));
        assertTrue(states().isEmpty());
    }

    /** Back from the market without the app, the install step fails and the chain stops there. */
    @Test
    public void appNotInstalledStopsAtTheInstallStep() throws Exception {
        installs = false;
        ActionContext<?> chain = open(loadTask());
        press(chain);
        assertTrue(chain.getTask() instanceof AppInstallAction);
        assertTrue(codes.contains(MessageIds.FAILED));
        assertFalse(codes.contains(MessageIds.APP_INSTALLED));
    }

    /** Another task underway: the row offers to give it up (released on the server) or to go on with it. */
    @Test
    public void anotherTaskUnderwayOffersToAbandonOrContinueIt() throws Exception {
        AsoTask running = loadTask();
        states().put(3001, "underway");
        AsoTask other = new AsoTaskInfoImpl(new JSONObject(row.toString()).put("ID", 3002).put("LockedTaskId", 3001));

        SdkCore.getInstance().startAsoTask(host.get(), other, running);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString().contains("《天气预报》"));
        dialog.findViewById(R.id.tv_cancel).performClick();
        idleUntil(() -> !states().containsKey(3001));

        SdkCore.getInstance().startAsoTask(host.get(), other, running);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        final Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(AsoTaskDetailActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(running, started[0].getSerializableExtra("data"));
    }
}
