/*
 * Covers sign-in. Each test drives the app from launch past the privacy dialog to the login
 * button, with the user set in the wechat.user property. It then checks the screen reached, the
 * toast, the session and the stub server's user record. Clipboard text placed before the tap
 * decides whether and how the new user is bound to an inviter. A relaunch or a stored token shows
 * what the session does on the next start.
 */
package com.jr.module_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.jr.core.main.MainActivity;
import com.jr.frame.api.util.UserSession;
import com.jr.module_mine.WebViewActivity;
import com.jr.run.Driver;
import com.jr.stub.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Keeps one test's sign-in user from carrying into the next.
     */
    @After
    public void forgetWechatUser() {
        System.clearProperty("wechat.user");
    }

    /** From the start to the login screen, past the privacy dialog, signed in as that WeChat user. */
    private Driver signIn(String wechatUser, String clipboard) throws Exception {
        return signIn(new Driver(), wechatUser, clipboard);
    }

    /**
     * Waits four seconds for the start to reach the login screen and taps btn_right. Only then
     * does it set the clipboard and the property, so both are in place before the login tap.
     */
    private Driver signIn(Driver driver, String wechatUser, String clipboard) throws Exception {
        driver.startedBefore().launch();
        driver.step("wait:4");
        assertTrue(driver.current() instanceof LoginActivity);
        driver.step("tap:btn_right");
        if (clipboard != null) {
            ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("", clipboard));
        }
        System.setProperty("wechat.user", wechatUser);
        driver.step("tap:ll_login");
        return driver;
    }

    /**
     * Finds the stub server's user by openid; if none matches, the test fails with that openid.
     */
    private BackendServer.User user(Driver driver, String openid) {
        for (BackendServer.User user : driver.server.usersByToken.values()) {
            if (user.openid.equals(openid)) {
                return user;
            }
        }
        throw new AssertionError("no user " + openid);
    }

    @Test
    public void newUserSignsInAndTheSessionIsKept() throws Exception {
        Driver driver = signIn("oWx01,小厨,http://images.example/a.png,男", null);
        assertTrue(driver.current() instanceof MainActivity);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        BackendServer.User user = user(driver, "oWx01");
        assertEquals("小厨", user.nickname);
        // The last field, "男", is stored as sex 1.
        assertEquals(1, user.sex);
        assertEquals(user.token, UserSession.INSTANCE.getToken());
        assertEquals(user.id, UserSession.INSTANCE.getUserId());

        // A second launch with the kept session reaches the main screen without a new sign-in and
        // counts one app open for the user.
        driver.launch();
        driver.step("wait:4");
        assertTrue(driver.current() instanceof MainActivity);
        assertEquals(Integer.valueOf(1), user.counts.get("/count/app_open"));
        // The stub server records any request made over plain HTTP; the list must stay empty.
        assertEquals("asked over plain HTTP", "[]", driver.server.plainRequests.toString());
    }

    @Test
    public void aRefusedLoginStaysOnTheLoginScreen() throws Exception {
        // An empty first field gives no openid, so the sign-in is refused and no token is kept.
        Driver driver = signIn(",小厨,http://images.example/a.png,女", null);
        assertTrue(driver.current() instanceof LoginActivity);
        assertEquals("缺少openid", ShadowToast.getTextOfLatestToast());
        assertEquals("", UserSession.INSTANCE.getToken());
    }

    @Test
    public void clipboardInviteCodeBindsTheInviter() throws Exception {
        Driver driver = new Driver();
        // The inviter is registered with id 900001 so that the clipboard text yqm900001 can match
        // it.
        BackendServer.User inviter = new BackendServer.User(900001, "inviter-token");
        driver.server.usersByToken.put(inviter.token, inviter);
        signIn(driver, "oWx02,新人,http://images.example/b.png,男", "yqm900001");
        assertEquals(900001, user(driver, "oWx02").parentId);
    }

    @Test
    public void otherClipboardTextBindsByDevice() throws Exception {
        Driver driver = signIn("oWx03,新人,http://images.example/c.png,男", "abcdefgh12");
        BackendServer.User user = user(driver, "oWx03");
        // Text that is not an invite code binds no inviter; the OS release is stored as the device
        // feature instead.
        assertEquals(0, user.parentId);
        assertEquals(Build.VERSION.RELEASE, user.inviteFeature);
    }

    @Test
    public void anUnknownTokenLeadsBackToLogin() throws Exception {
        // A token the stub server does not know sends the launch to login, and the token is
        // cleared.
        UserSession.INSTANCE.setToken("expired");
        Driver driver = new Driver().startedBefore().launch();
        assertTrue(driver.current() instanceof LoginActivity);
        assertEquals("", UserSession.INSTANCE.getToken());
    }

    @Test
    public void privacyLinkOpensItsPage() throws Exception {
        Driver driver = new Driver().startedBefore().launch();
        driver.step("wait:4");
        driver.step("tap:btn_right");
        driver.step("tap:tv_privacy");
        assertTrue(driver.current() instanceof WebViewActivity);
        assertEquals("http://www.app.example/privacyPolicy",
                shadowOf((WebView) driver.current().findViewById(com.jr.module_mine.R.id.webView)).getLastLoadedUrl());
    }
}
