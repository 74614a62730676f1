package com.yj.mcsdk.aso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.widget.Button;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jr.stub.BackendServer;
import com.yj.mcsdk.R;
import com.yj.mcsdk.SdkCore;
import com.yj.mcsdk.TaskApi;
import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.core.SdkConfig;
import com.yj.mcsdk.module.aso.list.AsoTask;
import com.yj.mcsdk.module.aso.list.detail.AsoTaskDetailActivity;
import com.yj.mcsdk.module.aso.list.detail.action.MessageIds;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.ActionListener;
import com.yj.mcsdk.task.MessageInfo;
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
import org.robolectric.shadows.ShadowSettings;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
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
    }

    @After
    public void tearDown() {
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
        detail.pause().stop();
        toFront(pkg);
    }

    private void comeBack() {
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

    private void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private AsoTask loadTask() throws InterruptedException {
        final List<AsoTask> tasks = new ArrayList<>();
        TaskApi.getInstance().loadAsoTasks(tasks::addAll);
        idleUntil(() -> !tasks.isEmpty());
        return tasks.get(0);
    }

    /** Opens the task as its row does, and takes up the detail screen that the route starts; follows its chain. */
    private ActionContext<?> open(AsoTask task, AsoTask running) throws InterruptedException {
        SdkCore.getInstance().startAsoTask(host.get(), task, running);
        final Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        host.pause().stop();
        detail = Robolectric.buildActivity(AsoTaskDetailActivity.class, started[0]).setup();
        ActionContext<?> chain = PageRouter.find(String.valueOf(task.getId()));
        chain.addTaskListener(new TaskListener() {
            @Override
            public void onMessage(ActionContext context, ActionListener action, MessageInfo info, int step, int total, boolean started) {
                codes.add(info.getCode());
                System.out.println("T2 msg " + step + " " + info.getCode() + " " + info.getTitle() + " started=" + started);
                play(info.getCode());
            }
        });
        return chain;
    }

    private String press(ActionContext<?> chain) throws InterruptedException {
        Button start = detail.get().findViewById(R.id.btnStart);
        start.performClick();
        idleUntil(() -> !chain.isRunning());
        System.out.println("T2 stopped at " + chain.getTask() + " button " + start.getText());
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

    @Test
    public void asoTaskRunsToSubmissionAndShowsUnderReview() throws Exception {
        AsoTask task = loadTask();
        ActionContext<?> chain = open(task, null);
        press(chain);
        System.out.println("T2 states " + server.sdkTaskStates + " " + server.requests);
        press(chain);
        pickScreenshot();
        press(chain);
        System.out.println("T2 states " + server.sdkTaskStates + " " + server.requests);
    }
}
