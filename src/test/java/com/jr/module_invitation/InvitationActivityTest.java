/*
 * Signs in through the app's own screens as a stub user, walks from the task centre to the
 * invitation page, and checks that the page shows the invite code the stub server holds for the
 * session's user.
 */
package com.jr.module_invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.jr.frame.api.util.UserSession;
import com.jr.run.Driver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InvitationActivityTest {

    /**
     * Keeps this sign-in user from carrying over into later tests.
     */
    @After
    public void forgetWechatUser() {
        System.clearProperty("wechat.user");
    }

    /** The task centre's second top entry has jump 2: the invitation page shows the user's code. */
    @Test
    public void theTaskCentreOpensTheInvitationPageWithTheUsersCode() throws Exception {
        System.setProperty("wechat.user", "oWx01,小厨,http://images.example/a.png,男");
        Driver driver = new Driver().startedBefore().launch();
        for (String step : "wait:4;tap:btn_right;tap:ll_login;tap:iv_close;tap:btn_award;tap:iv_enter_icon2".split(";")) {
            driver.step(step);
        }
        assertTrue(driver.current() instanceof InvitationActivity);
        // The expected code is looked up on the stub server by the session token rather than
        // written into the test.
        String code = driver.server.usersByToken.get(UserSession.INSTANCE.getToken()).inviteCode();
        assertEquals(code, ((TextView) driver.find("tv_invite_code")).getText().toString());
    }
}
