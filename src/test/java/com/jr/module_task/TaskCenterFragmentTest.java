package com.jr.module_task;

import static com.jr.module_home.HomeFragmentTest.shown;
import static com.jr.module_home.HomeFragmentTest.signIn;
import static com.jr.module_home.HomeFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jr.module_ggl.GGLMainActivity;
import com.jr.frame.common.provider.TaskFragmentProvider;
import com.jr.module_task.fragment.TaskCenterFragment2;
import com.jr.run.Driver;
import com.yj.mcsdk.IntentKeys;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.PageRouter;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaskCenterFragmentTest {

    @After
    public void forgetWechatUser() {
        System.clearProperty("wechat.user");
    }

    private static Driver taskTab() throws Exception {
        Driver driver = signIn();
        driver.step("tap:iv_close");
        driver.step("tapText:玩赚");
        return driver;
    }

    /**
     * The third tab shows the task centre; a timer coin claimed there grows the balance in the tab
     * and on the home tab, and is counting down in the home tab's task centre dialog too until its
     * count-down ends.
     */
    @Test
    public void taskTabClaimsATimerCoinSharedWithTheDialog() throws Exception {
        Driver driver = taskTab();
        assertEquals("0", text(driver, "tv_coins"));
        assertEquals("10", text(driver, "tv_coin_num1"));
        assertEquals("3份待领取", text(driver, "tv_coin_tip3"));
        assertFalse(shown(driver, "iv_close"));

        driver.step("tap:iv_coin_yes1");
        assertEquals("10金币", text(driver, "tv_amount"));
        driver.step("tap:btn_ok");
        assertEquals("10", text(driver, "tv_coins"));
        assertFalse(shown(driver, "iv_coin_yes1"));
        driver.step("tap:iv_coin_no1");
        assertEquals("10", text(driver, "tv_coins"));

        driver.step("tapText:做菜");
        assertEquals("10币", text(driver, "tv_coins"));
        driver.step("tap:btn_award");
        assertEquals("10", text(driver, "tv_coins"));
        assertFalse(shown(driver, "iv_coin_yes1"));
        driver.step("tap:iv_close");

        driver.step("tapText:玩赚");
        driver.step("wait:540");
        assertFalse(shown(driver, "iv_coin_yes1"));
        driver.step("wait:60");
        assertTrue(shown(driver, "iv_coin_yes1"));
    }

    /**
     * The recommendations page by three; a done task's reward lets the first box open, a box not
     * due yet and an opened one only say so; a browse coin is claimed; a common task's jump goes
     * to its screen (the scratch card).
     */
    @Test
    public void taskTabPagesRecommendationsOpensABoxAndACommonTask() throws Exception {
        Driver driver = taskTab();
        driver.step("tap:ll_exchange");
        assertTrue(driver.screen().contains("tv_recommend_task_title: 转一次大转盘\n  tv_recommend_task_balance: +30\n  tv_recommend_task_complete: 去完成\n  tv_common_title1"));
        driver.step("tap:ll_exchange");
        assertEquals("浏览一篇菜谱", text(driver, "tv_recommend_task_title"));

        driver.step("tapText:领奖励");
        assertEquals("20", text(driver, "tv_coins"));
        driver.step("tap:iv_box2");
        assertEquals("去完成更多任务吧", ShadowToast.getTextOfLatestToast());
        driver.step("tap:iv_box1");
        assertEquals("50金币", text(driver, "tv_amount"));
        driver.step("tap:btn_ok");
        assertEquals("70", text(driver, "tv_coins"));
        assertEquals("已领取", text(driver, "tv_box1"));
        driver.step("tap:iv_box1");
        assertEquals("该宝箱已领取", ShadowToast.getTextOfLatestToast());

        driver.step("tap:iv_coin_yes3");
        driver.step("tap:btn_ok");
        assertEquals("75", text(driver, "tv_coins"));
        assertEquals("2份待领取", text(driver, "tv_coin_tip3"));

        driver.step("tapText:刮刮乐");
        assertTrue(driver.current() instanceof GGLMainActivity);
    }

    /** The task centre's second form is reached by its own route. */
    @Test
    public void secondTaskCentreRouteGivesItsFragment() throws Exception {
        taskTab();
        Object route = ARouter.getInstance().build("/moduleGameTaskCenter/TaskCenterFragment2").navigation();
        assertTrue(((TaskFragmentProvider) route).getFragment() instanceof TaskCenterFragment2);
    }

    /**
     * A "软件任务" common task reaches the task SDK; the host has no app key, so the SDK's key check
     * refuses and its route stops there, with no request to the SDK's server and no crash.
     */
    @Test
    public void softwareTaskStopsAtTheSdksKeyCheck() throws Exception {
        Driver driver = taskTab();
        driver.step("tapText:软件任务");
        ActionContext<?> route = PageRouter.find(IntentKeys.DEFAULT_TASK_ID_ASO_LIST);
        for (int i = 0; i < 100 && route.isRunning(); i++) {
            Thread.sleep(20);
            driver.settle();
        }
        assertFalse(route.isRunning());
        assertFalse(driver.server.requests.contains("/api/Init"));
        assertTrue(shown(driver, "tv_coins"));
    }
}
