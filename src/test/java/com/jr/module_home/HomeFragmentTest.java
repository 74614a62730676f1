package com.jr.module_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.jr.core.main.MainActivity;
import com.jr.module_home.fragment.HomeFragment;
import com.jr.run.Driver;
import com.jr.stub.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @After
    public void forgetWechatUser() {
        System.clearProperty("wechat.user");
    }

    /** From the start to the home tab of a user signed in with WeChat. */
    public static Driver signIn() throws Exception {
        System.setProperty("wechat.user", "oWx01,小厨,http://images.example/a.png,男");
        Driver driver = new Driver().startedBefore().launch();
        driver.step("wait:4");
        driver.step("tap:btn_right");
        driver.step("tap:ll_login");
        assertTrue(driver.current() instanceof MainActivity);
        return driver;
    }

    public static String text(Driver driver, String id) {
        return ((TextView) driver.find(id)).getText().toString();
    }

    public static boolean shown(Driver driver, String id) {
        try {
            return driver.find(id) != null;
        } catch (AssertionError none) {
            return false;
        }
    }

    private static boolean homeShown(Driver driver) {
        return !((AppCompatActivity) driver.current()).getSupportFragmentManager().findFragmentByTag("fragment0").isHidden();
    }

    /**
     * The home tab shows the user's balance, the categories and the first one's feed; a category
     * tab switches the feed; classify and search open; the avatar leads to the mine tab.
     */
    @Test
    public void homeTabShowsCategoriesAndTheirFeeds() throws Exception {
        Driver driver = signIn();
        assertEquals("0.00元", text(driver, "tv_balance"));
        assertEquals("0币", text(driver, "tv_coins"));
        driver.step("tap:iv_close");
        assertTrue(driver.screen().contains("-: 家常菜\n  -: 烘焙\n  -: 汤羹\n  -: 视频\n  tv_title: 红烧肉"));

        driver.step("tapText:烘焙");
        assertEquals(1, ((ViewPager) driver.find("viewpager")).getCurrentItem());
        assertTrue(driver.screen().contains("tv_title: 戚风蛋糕"));

        driver.step("tap:btn_classify");
        assertTrue(driver.current() instanceof ClassifyActivity);
        driver.step("back");
        driver.step("tap:et_search");
        assertTrue(driver.current() instanceof SearchActivity);
        driver.step("back");

        driver.step("tap:img_head");
        assertFalse(homeShown(driver));
        driver.step("tapText:做菜");
        assertTrue(homeShown(driver));
    }

    /**
     * A new user's red packet is claimed (with no ad to show, straight away); from then on the
     * task centre opens by itself at the first home tab of the day, once.
     */
    @Test
    public void newUserPacketThenTaskCentreOnceADay() throws Exception {
        Driver driver = signIn();
        driver.step("tap:iv_bg");
        assertEquals("成功领取新手红包0.88元", ShadowToast.getTextOfLatestToast());
        assertEquals("0.88元", text(driver, "tv_balance"));
        assertFalse(shown(driver, "tv_exchange"));

        driver.step("back");
        driver.step("back");
        driver.launch().step("wait:4");
        assertEquals("0.88", text(driver, "tv_amount"));
        driver.step("tap:iv_close");
        driver.step("back");
        driver.step("back");
        driver.launch().step("wait:4");
        assertTrue(driver.current() instanceof MainActivity);
        assertFalse(shown(driver, "tv_exchange"));
    }

    /**
     * In the task centre a timer coin is claimed and then counts down, a done task's reward opens
     * the first treasure box, which is opened, and a browse coin is claimed.
     */
    @Test
    public void taskCentreClaimsCoinsTasksAndBoxes() throws Exception {
        Driver driver = signIn();
        driver.step("tap:iv_close");
        driver.step("tap:btn_award");
        assertEquals("0", text(driver, "tv_coins"));

        driver.step("tap:iv_coin_yes1");
        assertEquals("10金币", text(driver, "tv_amount"));
        driver.step("tap:btn_ok");
        assertEquals("10", text(driver, "tv_coins"));
        assertFalse(shown(driver, "iv_coin_yes1"));

        driver.step("tapText:领奖励");
        assertEquals("30", text(driver, "tv_coins"));
        driver.step("tap:iv_box1");
        assertEquals("50金币", text(driver, "tv_amount"));
        driver.step("tap:btn_ok");
        assertEquals("80", text(driver, "tv_coins"));
        assertEquals("已领取", text(driver, "tv_box1"));

        driver.step("tap:iv_coin_yes3");
        driver.step("tap:btn_ok");
        assertEquals("85", text(driver, "tv_coins"));
        assertEquals("2份待领取", text(driver, "tv_coin_tip3"));
    }

    /** A task centre with fewer than its four boxes opens without the box row. */
    @Test
    public void taskCentreWithoutAllFourBoxesHidesThem() throws Exception {
        Driver driver = signIn();
        JsonArray boxes = driver.server.data.getAsJsonObject("task_center").getAsJsonArray("boxes");
        JsonElement last = boxes.remove(3);
        try {
            driver.step("tap:iv_close");
            driver.step("tap:btn_award");
            assertEquals("0", text(driver, "tv_coins"));
            assertFalse(shown(driver, "iv_box1"));
        } finally {
            boxes.add(last);
        }
    }

    /** HomeMainActivity hosts the home tab alone. */
    @Test
    public void homeMainActivityHostsTheHomeTab() throws Exception {
        signIn();
        HomeMainActivity host = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.frame_content) instanceof HomeFragment);
        assertEquals("0.00元", ((TextView) host.findViewById(R.id.tv_balance)).getText().toString());
    }

    /** A version newer than the app's is offered in place of the new user's red packet. */
    @Test
    public void newerVersionIsOffered() throws Exception {
        BackendServer server = BackendServer.start();
        server.data.getAsJsonObject("version").addProperty("version_number", 4);
        try {
            Driver driver = signIn();
            assertEquals("发现新版本", text(driver, "tv_title"));
            assertFalse(shown(driver, "iv_bg"));
        } finally {
            server.data.getAsJsonObject("version").addProperty("version_number", 3);
        }
    }
}
