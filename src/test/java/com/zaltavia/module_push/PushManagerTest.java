package com.zaltavia.module_push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jr.frame.api.util.UserSession;
import com.jr.module_login.LoginActivity;
import com.jr.run.Driver;
import com.jr.stub.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/**
 * On a phone of each brand: the app's start registers with that brand's push service, a sign-in
 * hands the token or alias to the backend, and a 401 clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    private Driver driver;

    @After
    public void forgetWechatUser() {
        System.clearProperty("wechat.user");
    }

    /** The phone's brand, and the push registration the app's start makes on it. */
    private static void startOn(String brand) {
        ShadowBuild.setManufacturer(brand);
        PushManager.INSTANCE.init(RuntimeEnvironment.getApplication());
    }

    private BackendServer.User signIn(String brand) throws Exception {
        System.setProperty("wechat.user", "oWx01,小厨,http://images.example/a.png,男");
        driver = new Driver().startedBefore().launch();
        for (String step : "wait:4;tap:btn_right;tap:ll_login".split(";")) {
            driver.step(step);
        }
        BackendServer.User user = driver.server.user(UserSession.INSTANCE.getToken());
        assertEquals(brand, user.pushBrand);
        return user;
    }

    /** The server forgets the session: the next start's requests get 401, which clears the push token. */
    private void aRefusedSessionClearsTheToken(BackendServer.User user) throws Exception {
        driver.server.usersByToken.remove(user.token);
        driver.server.requests.clear();
        driver.step("restart");
        assertTrue(driver.current() instanceof LoginActivity);
        assertTrue(driver.server.requests.contains("/updatePushToken"));
    }

    @Test
    public void xiaomiSendsTheAccountAlias() throws Exception {
        startOn("xiaomi");
        BackendServer.User user = signIn("xiaomi");
        assertEquals(user.id + "_1", user.pushToken);
        aRefusedSessionClearsTheToken(user);
    }

    @Test
    public void vivoSendsTheAccountAlias() throws Exception {
        startOn("vivo");
        BackendServer.User user = signIn("vivo");
        assertEquals(user.id + "_1", user.pushToken);
        aRefusedSessionClearsTheToken(user);
    }

    @Test
    public void huaweiSendsTheTokenItGotAtStart() throws Exception {
        startOn("huawei");
        for (int i = 0; i < 500 && PushTokenStore.INSTANCE.getHmsToken().isEmpty(); i++) {
            Thread.sleep(10);
        }
        BackendServer.User user = signIn("huawei");
        assertFalse(user.pushToken.isEmpty());
        assertEquals(PushTokenStore.INSTANCE.getHmsToken(), user.pushToken);
        aRefusedSessionClearsTheToken(user);
    }

    @Test
    public void oppoSendsTheRegisterIdItGotAtStart() throws Exception {
        startOn("oppo");
        BackendServer.User user = signIn("oppo");
        assertFalse(user.pushToken.isEmpty());
        assertEquals(PushTokenStore.INSTANCE.getOppoToken(), user.pushToken);
        aRefusedSessionClearsTheToken(user);
    }
}
