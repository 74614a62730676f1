package com.jr.module_task;

import static com.jr.module_home.HomeFragmentTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jr.frame.api.util.UserSession;
import com.jr.run.Driver;
import com.weltazo.mengplus.manager.WallActivity;
import com.zalrelia.sdklibrary.page.XWWebActivity;
import com.zalrelia.sdklibrary.utils.JsBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {

    @After
    public void forgetWechatUser() {
        System.clearProperty("wechat.user");
    }

    /** The offer-wall page, reached from the task tab's common task of jump type 9. */
    private static Driver offerWalls() throws Exception {
        Driver driver = signIn();
        driver.step("tap:iv_close");
        driver.step("tapText:玩赚");
        driver.step("tapText:试玩赚钱");
        assertTrue(driver.current() instanceof TaskActivity);
        return driver;
    }

    private static String[] requested(Driver driver) {
        ShadowActivity.PermissionsRequest request = shadowOf(driver.current()).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        return request.requestedPermissions;
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * "闲玩" asks for the phone state first: refused, a tap only asks again; granted, a tap opens the
     * wall's list page for the user with JsBridge attached, which tells an installed package from a
     * missing one.
     */
    @Test
    public void xianwanWallOpensWithJsBridgeOnceThePhoneStateIsGranted() throws Exception {
        Driver driver = offerWalls();
        driver.step("tap:ll_xw");
        assertEquals(Manifest.permission.READ_PHONE_STATE, requested(driver)[0]);
        driver.step("deny:READ_PHONE_STATE");
        driver.step("tap:ll_xw");
        assertTrue(driver.current() instanceof TaskActivity);
        driver.step("grant:READ_PHONE_STATE");
        driver.step("tap:ll_xw");
        assertTrue(driver.current() instanceof XWWebActivity);

        WebView web = webView(driver.current().getWindow().getDecorView());
        String link = shadowOf(web).getLastLoadedUrl();
        assertTrue(link, link.startsWith("https://h5.17xianwan.com/try/try_list_plus?ptype=2&deviceid=&appid=xw_app_id&"));
        assertTrue(link, link.contains("&appsign=" + UserSession.INSTANCE.getUserId() + "&keycode="));
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("android");
        bridge.CheckInstall("com.jr.cp");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:CheckInstall_Return(1)", shadowOf(web).getLastLoadedUrl());
        bridge.CheckInstall("com.example.missing");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:CheckInstall_Return(0)", shadowOf(web).getLastLoadedUrl());

        // As the page's onDestroy: later calls from the page find nothing to act on.
        bridge.release();
        bridge.CheckInstall("com.jr.cp");
        bridge.OpenAPP("com.jr.cp");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:CheckInstall_Return(0)", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * "聚享玩" needs the phone state and the storage: with one of them refused a tap asks for both
     * again; with both granted the user is registered with the wall, whose page shows the link it
     * answers.
     */
    @Test
    public void juxiangwanWallRegistersTheUserOnceBothPermissionsAreGranted() throws Exception {
        Driver driver = offerWalls();
        driver.step("tap:ll_jxw");
        assertEquals(2, requested(driver).length);
        driver.step("grant:READ_PHONE_STATE");
        driver.step("deny:WRITE_EXTERNAL_STORAGE");
        driver.step("tap:ll_jxw");
        assertTrue(driver.current() instanceof TaskActivity);
        driver.step("grant:WRITE_EXTERNAL_STORAGE");
        driver.step("tap:ll_jxw");
        assertTrue(driver.current() instanceof WallActivity);
        assertEquals("https://api.sdk-service.example/?act=wall&userid=" + UserSession.INSTANCE.getUserId(),
                shadowOf(webView(driver.current().getWindow().getDecorView())).getLastLoadedUrl());
    }

    /** The egg wall opens for the user once the phone state is granted. */
    @Test
    public void eggWallOpensOnceThePhoneStateIsGranted() throws Exception {
        Driver driver = offerWalls();
        driver.step("tap:ll_dd");
        driver.step("grant:READ_PHONE_STATE");
        driver.step("tap:ll_dd");
        assertTrue(driver.screen().contains(": 蛋蛋赚 " + UserSession.INSTANCE.getUserId() + "\n"));
    }

    /** The game wall asks for nothing: it opens at once with its title and the user. */
    @Test
    public void gameWallOpensWithoutAPermission() throws Exception {
        Driver driver = offerWalls();
        driver.step("tap:ll_dy");
        assertTrue(driver.screen().contains(": 多游游戏 " + UserSession.INSTANCE.getUserId() + "\n"));
    }
}
