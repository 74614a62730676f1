package com.yj.mcsdk.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.jr.stub.BackendServer;
import com.yj.mcsdk.R;
import com.yj.mcsdk.SdkCore;
import com.yj.mcsdk.TaskApi;
import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.core.SdkConfig;
import com.yj.mcsdk.module.sign.SignTaskInfoImpl;
import com.yj.mcsdk.module.sign.detail.SignTaskDetailActivity;
import com.yj.mcsdk.module.sign.detail.action.AppInstallIntentAction;
import com.yj.mcsdk.module.sign.detail.action.PermissionCheckAction;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.PageRouter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SignTaskDetailTest {
    private static final String PKG = "com.example.reader";
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private JSONObject json;
    private SignTaskInfoImpl task;
    /** The last activity started other than the task app. */
    private Intent started;

    /**
     * Behind the key check with the test's own key; usage access, overlay and storage granted; the stand-in's sign-in
     * task, its day's run time made 2 s so that the test is short.
     */
    @Before
    public void setUp() throws Exception {
        // As the SDK's builder does, for this test's application.
        AppContext.init(app);
        server = BackendServer.start();
        server.sdkSecrets.put("sign-key", "sign-secret");
        SdkConfig.getInstance().setAppKey("sign-key");
        SdkConfig.getInstance().setAppSecret("sign-secret");
        SdkConfig.getInstance().setInfo("u5");
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        json = new JSONObject(server.data.getAsJsonObject("mcsdk").getAsJsonObject("sign")
                .getAsJsonArray("SignInTaskList").get(0).toString());
        json.put("CurrentSignInConfig", new JSONObject(json.getString("CurrentSignInConfig")).put("TaskTimes", 2).toString());
        task = new SignTaskInfoImpl(json);
    }

    /** The sign-in app, with a launcher activity, as the device's installer leaves it. */
    private void installApp() throws Exception {
        PackageInfo reader = new PackageInfo();
        reader.packageName = PKG;
        shadowOf(app.getPackageManager()).installPackage(reader);
        ComponentName main = new ComponentName(PKG, PKG + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    @After
    public void forgetKeys() {
        SdkConfig.getInstance().setAppKey(null);
        SdkConfig.getInstance().setAppSecret(null);
        PageRouter.clear();
    }

    /** Idles the main looper until done holds, at most the given seconds; the task app comes to the front once opened. */
    private boolean await(int seconds, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && PKG.equals(next.getComponent().getPackageName())) {
                shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE))
                        .addEvent(PKG, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
            } else if (next != null) {
                started = next;
            }
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The list row's start: SdkCore opens the detail page through its launcher route. */
    private SignTaskDetailActivity openDetail() throws Exception {
        SdkCore.getInstance().startSignTask(app, task);
        assertTrue(await(5, () -> started != null));
        assertEquals(SignTaskDetailActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SignTaskDetailActivity.class, started).setup().get();
    }

    private String state() {
        return server.sdkTaskStates.containsKey("u5") ? server.sdkTaskStates.get("u5").get(5001) : null;
    }

    /**
     * Start asks the server to start the task, then the chain runs: permissions, apply, the installed app opened and
     * run for the day's time, finish reported; the task is then under review and the finish dialog shows.
     */
    /** A sign-in list answered without its lists loads as empty. */
    @Test
    public void signListAnsweredWithoutItsListsIsEmpty() throws Exception {
        JsonElement sign = server.data.getAsJsonObject("mcsdk").remove("sign");
        try {
            final boolean[] loaded = {false};
            TaskApi.getInstance().loadSignInTasks((today, tomorrow, after) -> loaded[0] = today.isEmpty());
            assertTrue(await(5, () -> loaded[0]));
        } finally {
            server.data.getAsJsonObject("mcsdk").add("sign", sign);
        }
    }

    @Test
    public void startRunsTheChainToFinish() throws Exception {
        installApp();
        SignTaskDetailActivity detail = openDetail();
        assertEquals("阅读打卡", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("+0.30元", ((TextView) detail.findViewById(R.id.tv_sign_price)).getText().toString());
        assertEquals(3, ((ViewGroup) detail.findViewById(R.id.ll_step)).getChildCount());
        detail.findViewById(R.id.btnStart).performClick();
        assertTrue(await(15, () -> "auditing".equals(state()) && !PageRouter.find("5001").isRunning()));
        await(1, () -> false);
        assertEquals("任务已完成", ShadowToast.getTextOfLatestToast());
        Dialog finished = ShadowDialog.getLatestDialog();
        assertTrue(finished.isShowing());
        assertEquals("任务已完成", ((TextView) finished.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(server.requests.indexOf("/api/StartTask") < server.requests.indexOf("/api/FinishTask"));
    }

    /** Back after the start cancels the task on the server. */
    @Test
    public void backCancelsTheTask() throws Exception {
        installApp();
        SignTaskDetailActivity detail = openDetail();
        detail.findViewById(R.id.btnStart).performClick();
        assertTrue(await(5, () -> "underway".equals(state())));
        detail.findViewById(R.id.back_img).performClick();
        assertTrue(await(5, () -> server.requests.contains("/api/CancelTask")));
        await(1, () -> false);
        assertNull(state());
        assertTrue(detail.isFinishing());
    }

    /**
     * Usage access taken away before the start: the chain asks for it behind a dialog and waits; cancelling the
     * dialog stops the chain before the task is applied.
     */
    @Test
    public void refusedUsageAccessStopsTheChain() throws Exception {
        SignTaskDetailActivity detail = openDetail();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        detail.findViewById(R.id.btnStart).performClick();
        assertTrue(await(5, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您的手机没有开启使用情况访问权限\n请开启后再试",
                ((TextView) ask.findViewById(R.id.tv_desc)).getText().toString());
        ActionContext<?> chain = PageRouter.find("5001");
        assertTrue(chain.isRunning());
        ask.cancel();
        assertTrue(await(5, () -> !chain.isRunning()));
        assertTrue(chain.getTask() instanceof PermissionCheckAction);
    }

    /**
     * A task of the address kind (InitialSteps 3) whose app is missing: the chain opens the app's download address and
     * waits; once the app is installed it goes on, runs it and reports the finish.
     */
    @Test
    public void missingAppIsInstalledFromItsAddressThenRun() throws Exception {
        task = new SignTaskInfoImpl(json.put("InitialSteps", 3));
        SignTaskDetailActivity detail = openDetail();
        started = null;
        detail.findViewById(R.id.btnStart).performClick();
        assertTrue(await(5, () -> started != null));
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(task.getSignInApkUrl(), started.getDataString());
        await(1, () -> false);
        assertTrue(PageRouter.find("5001").getTask() instanceof AppInstallIntentAction);
        installApp();
        assertTrue(await(15, () -> "auditing".equals(state())));
    }
}
