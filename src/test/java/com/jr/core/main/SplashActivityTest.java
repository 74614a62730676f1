/*
 * Runs the splash screen against a stub backend and a clock the driver controls. The tests cover
 * the config the splash stores, the countdown label, skip, a filled ad, a splash destroyed
 * mid-countdown, and the signed-in path that reports an app open.
 */
package com.jr.core.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.jr.frame.api.util.UserSession;
import com.jr.module_login.LoginActivity;
import com.jr.run.Driver;
import com.jr.stub.BackendServer;
import com.jr.utils.sp.SPUtils;
import com.umeng.socialize.PlatformConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void withoutSessionCountsDownAndLeavesForLogin() throws Exception {
        Driver driver = new Driver().startedBefore().launch();
        String appId = driver.server.data.getAsJsonObject("wechat").get("wechat_app_id").getAsString();
        // The WeChat app id from the stub server's data must end up in the social SDK's platform
        // config.
        assertEquals(appId, PlatformConfig.weixinAppId);
        assertTrue(SPUtils.getInstance().get("ad_splash", "").contains("887000001"));
        driver.step("wait:1");
        // One second in, the skip label reads 4 seconds; three more seconds reach the end of the
        // countdown and login.
        assertEquals("跳过4s", ((TextView) driver.find("tv_skip")).getText().toString());
        driver.step("wait:3");
        assertTrue(driver.current() instanceof LoginActivity);
    }

    /** A splash ad that fills shows the config's first entry (CSJ), is counted, and leaves as it ends. */
    @Test
    public void filledSplashAdIsShownCountedAndLeavesAsItEnds() throws Exception {
        // TTAdSdk.fill is static, so the finally block resets it to null to keep the other tests
        // on the unfilled path.
        TTAdSdk.fill = true;
        try {
            Driver driver = new Driver().startedBefore().launch();
            driver.step("wait:1");
            // The CSJ splash counter is 1 after a single show, and the end of the ad has already
            // opened login.
            assertEquals(1, (int) SPUtils.getInstance().get("ad_splash_csj_sum_count", 0));
            assertTrue(driver.current() instanceof LoginActivity);
        } finally {
            TTAdSdk.fill = null;
        }
    }

    /** A splash left during its countdown opens nothing when the countdown would have ended. */
    @Test
    public void splashLeftDuringTheCountdownOpensNothing() throws Exception {
        Driver driver = new Driver().startedBefore();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // One second of the countdown runs and the activity is destroyed; the next four seconds
        // pass the countdown's end, and no started activity shows the hand-over was dropped.
        driver.clock.advanceTimeBy(1, TimeUnit.SECONDS);
        splash.pause().stop().destroy();
        driver.clock.advanceTimeBy(4, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void skipLeavesAtOnce() throws Exception {
        Driver driver = new Driver().startedBefore().launch();
        driver.step("wait:1");
        // Tapping skip after one second opens login at once, without the rest of the countdown.
        driver.step("tap:fl_skip");
        assertTrue(driver.current() instanceof LoginActivity);
    }

    @Test
    public void withSessionReportsTheOpenAndGoesToMain() throws Exception {
        Driver driver = new Driver().startedBefore();
        BackendServer.User user = new BackendServer.User(7, "token-7");
        driver.server.usersByToken.put(user.token, user);
        // The token must be in the session before the splash is built so it takes the signed-in
        // path; the stub server maps it to user 7.
        UserSession.INSTANCE.setToken(user.token);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        driver.clock.advanceTimeBy(4, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Exactly one app-open report must reach the stub server for this user.
        assertEquals(Integer.valueOf(1), user.counts.get("/count/app_open"));
    }
}
