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

import java.util.function.Function;

/**
 * On a phone of each brand: the app's start registers with that brand's push service, a sign-in
 * hands the token or alias to the backend, and a 401 clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    @After
    public void forgetWechatUser() {
        System.clearProperty("wechat.user");
    }

    /** The phone's brand, and the push registration the app's start makes on it. */
    private static void startOn(String brand) {
        ShadowBuild.setManufacturer(brand);
        PushManager.INSTANCE.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Signs in: the backend gets the brand and the token or alias the phone has; then the server
     * forgets the session, and the next start's 401 clears the push token.
     */
    private static void signInThenRefuse(String brand, Function<BackendServer.User, String> expected) throws Exception {
        System.setProperty("wechat.user", "oWx01,小厨,http://images.example/a.png,男");
        Driver driver = new Driver().startedBefore().launch();
        for (String step : "wait:4;tap:btn_right;tap:ll_login".split(";")) {
            driver.step(step);
        }
        BackendServer.User user = driver.server.user(UserSession.INSTANCE.getToken());
        assertEquals(brand, user.pushBrand);
        assertFalse(expected.apply(user).isEmpty());
        assertEquals(expected.apply(user), user.pushToken);

        driver.server.usersByToken.remove(user.token);
        driver.server.requests.clear();
        driver.step("restart");
        assertTrue(driver.current() instanceof LoginActivity);
        assertTrue(driver.server.requests.contains("/updatePushToken"));
    }

    @Test
    public void xiaomiSendsTheAccountAlias() throws Exception {
        startOn("xiaomi");
        signInThenRefuse("xiaomi", user -> user.id + "_1");
    }

    @Test
    public void vivoSendsTheAccountAlias() throws Exception {
        startOn("vivo");
        signInThenRefuse("vivo", user -> user.id + "_1");
    }

    @Test
    public void huaweiSendsTheTokenItGotAtStart() throws Exception {
        startOn("huawei");
        for (int i = 0; i < 500 && PushTokenStore.INSTANCE.getHmsToken().isEmpty(); i++) {
            Thread.sleep(10);
        }
        signInThenRefuse("huawei", user -> PushTokenStore.INSTANCE.getHmsToken());
    }

    @Test
    public void oppoSendsTheRegisterIdItGotAtStart() throws Exception {
        startOn("oppo");
        signInThenRefuse("oppo", user -> PushTokenStore.INSTANCE.getOppoToken());
    }
}
