package com.yj.mcsdk.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jr.run.Driver;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yj.mcsdk.IntentKeys;
import com.yj.mcsdk.R;
import com.yj.mcsdk.SdkCore;
import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.core.SdkConfig;
import com.yj.mcsdk.module.ad.WebViewActivity;
import com.yj.mcsdk.module.asoandcpa.AsoAndCpaTaskListActivity;
import com.yj.mcsdk.module.cpa.list.CpaTaskListActivity;
import com.yj.mcsdk.module.mytask.list.MyTaskActivity;
import com.yj.mcsdk.task.PageRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class TaskListTest {

    private static final String ASO_ROW = "tv_title: 天气\n  screenshot: 截图\n  tv_channel: 应用商店\n  -: 剩余\n  tv_remain_num: 12\n  tv_price: +1.50元";
    private static final String CPA_ROW = "tv_title: 记账本";

    private Driver driver;
    private Map<Integer, String> states;

    /** The test's own app key and secret, known to the stand-in, and the phone-state permission granted. */
    @Before
    public void behindTheKeyCheck() throws Exception {
        driver = new Driver();
        driver.server.sdkSecrets.put("test-app-key", "test-secret");
        states = driver.server.sdkTaskStates.computeIfAbsent("user-1", k -> new ConcurrentHashMap<>());
        SdkConfig.getInstance().setAppKey("test-app-key");
        SdkConfig.getInstance().setAppSecret("test-secret");
        // As the SDK's builder does, for this test's application.
        AppContext.init(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void forgetKeys() {
        SdkConfig.getInstance().setAppKey(null);
        SdkConfig.getInstance().setAppSecret(null);
        PageRouter.clear();
    }

    /** The SDK's work runs on its own threads: settles the screen until done holds, for up to 5 s. */
    private void until(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            driver.settle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out: " + what + "\n" + driver.screen());
    }

    private void untilShown(String text) throws Exception {
        until(text, () -> driver.screen().contains(text));
    }

    /** The app's "软件任务" entry: the user's info, then the task list. */
    private void openTaskList() throws Exception {
        SdkCore.getInstance().postInfo("user-1");
        SdkCore.getInstance().showAsoList();
        until("the task list", () -> driver.current() instanceof AsoAndCpaTaskListActivity);
    }

    /** The CPA list, as its route's step (CpaTaskLoader) opens it, for the same user. */
    private void openCpaList() {
        SdkCore.getInstance().postInfo("user-1");
        AppContext.startActivity(CpaTaskListActivity.class, null);
        driver.settle();
    }

    private void pullToRefresh() throws Exception {
        ((SmartRefreshLayout) driver.find("refresh")).autoRefresh();
        driver.step("wait:2");
    }

    private void setNetwork(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private int shownImage() {
        return shadowOf(((ImageView) driver.find("iv_nodata")).getDrawable()).getCreatedFromResId();
    }

    /** The list that showAsoList() opens shows the stand-in's ASO and CPA tasks, and its sign-in tab the sign-in tasks. */
    @Test
    public void taskListOpensWithTheStandInsTasks() throws Exception {
        openTaskList();
        untilShown(ASO_ROW);
        untilShown(CPA_ROW);

        driver.step("tap:tv_sign_task");
        untilShown("阅读打卡");
    }

    /** Pulling the list down asks the stand-in again: the task begun meanwhile shows as underway. */
    @Test
    public void pullToRefreshReloadsThePage() throws Exception {
        openTaskList();
        untilShown(ASO_ROW);
        states.put(3001, "underway");
        pullToRefresh();
        untilShown("tv_status: 进行中");
        assertFalse(driver.screen().contains("+1.50元"));
    }

    /** With no task open to the user, the ASO and CPA pages show the empty state. */
    @Test
    public void noTasksShowTheEmptyState() throws Exception {
        states.put(3001, "auditing");
        states.put(4001, "auditing");
        openTaskList();
        untilShown("tv_nodata: 去做任务\n  tv_nodata: 去做任务");
        assertEquals(R.drawable.no_task_list, shownImage());
    }

    /** Without a network a refresh shows the no-network state; once back, the state's button reloads the tasks. */
    @Test
    public void noNetworkShowsItsStateAndItsButtonReloads() throws Exception {
        openTaskList();
        untilShown(ASO_ROW);
        setNetwork(false);
        pullToRefresh();
        assertEquals(R.drawable.no_network, shownImage());
        assertFalse(driver.screen().contains(ASO_ROW));

        setNetwork(true);
        driver.step("tap:tv_nodata");
        untilShown(ASO_ROW);
    }

    /** The CPA list shows its CPA and sign-in tabs; "my tasks" opens the user's tasks. */
    @Test
    public void cpaListShowsItsTabsAndOpensMyTasks() throws Exception {
        openCpaList();
        untilShown(CPA_ROW);
        driver.step("tap:tv_sign_task");
        untilShown("阅读打卡");
        assertTrue(driver.find("tv_sign_task").isSelected());
        assertFalse(driver.find("tv_experience_task").isSelected());

        driver.step("tap:my_task");
        until("my tasks", () -> driver.current() instanceof MyTaskActivity);
    }

    /** With its task handed in, the CPA list's page shows the empty state; its button, without a network, the no-network state. */
    @Test
    public void cpaListShowsItsEmptyAndNoNetworkStates() throws Exception {
        states.put(4001, "auditing");
        openCpaList();
        untilShown("tv_nodata: 刷新");
        assertEquals(R.drawable.no_task_list, shownImage());

        setNetwork(false);
        driver.step("tap:tv_nodata");
        assertEquals(R.drawable.no_network, shownImage());
    }

    /** The CPA list's banner shows the stand-in's ad; a tap on it reports the ad's click and opens its page. */
    @Test
    public void bannerOpensTheAd() throws Exception {
        openCpaList();
        ViewGroup banner = driver.current().findViewById(R.id.guide_vp);
        until("the banner", () -> banner.isShown() && banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        until("the ad", () -> driver.current() instanceof WebViewActivity);
        until("the click report", () -> driver.server.requests.contains("/api/AdClick"));
    }

    /** Without an app key the key check refuses: the route stops there, asks the server nothing and opens no list. */
    @Test
    public void keyCheckRefusesWithoutAKey() throws Exception {
        SdkConfig.getInstance().setAppKey(null);
        SdkCore.getInstance().showAsoList();
        until("the route's end", () -> !PageRouter.find(IntentKeys.DEFAULT_TASK_ID_ASO_LIST).isRunning());
        assertNull(driver.current());
        assertTrue(driver.server.requests.isEmpty());
    }
}
