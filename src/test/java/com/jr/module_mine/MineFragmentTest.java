package com.jr.module_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jr.core.main.MainActivity;
import com.jr.frame.api.util.UserSession;
import com.jr.module_login.LoginActivity;
import com.jr.module_mine.activity.CollectActivity;
import com.jr.module_mine.activity.CreateMenuActivity;
import com.jr.module_mine.activity.IncomeDetailActivity;
import com.jr.run.Driver;
import com.jr.stub.BackendServer;
import com.zaltavia.module_db.AppDatabase;
import com.zaltavia.module_db.entity.Collection;
import com.zaltavia.module_db.entity.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @After
    public void forgetWechatUser() {
        System.clearProperty("wechat.user");
    }

    /** From the start to the mine tab of a user signed in with WeChat; the sign-in dialog pops up there. */
    private static Driver mineTab() throws Exception {
        System.setProperty("wechat.user", "oWx01,小厨,http://images.example/a.png,男");
        Driver driver = new Driver().startedBefore().launch();
        driver.step("wait:4");
        driver.step("tap:btn_right");
        driver.step("tap:ll_login");
        driver.step("tap:iv_close");
        driver.step("tapText:我的");
        return driver;
    }

    private static BackendServer.User user(Driver driver) {
        return driver.server.usersByToken.values().iterator().next();
    }

    private static String text(Driver driver, String id) {
        return ((TextView) driver.find(id)).getText().toString();
    }

    /** A text of the mine tab, whose ids the home tab also has. */
    private static String mineText(Driver driver, int id) {
        Fragment mine = ((AppCompatActivity) driver.current()).getSupportFragmentManager().findFragmentByTag("fragment3");
        return ((TextView) mine.requireView().findViewById(id)).getText().toString();
    }

    private static boolean shown(Driver driver, String id) {
        try {
            return driver.find(id) != null;
        } catch (AssertionError none) {
            return false;
        }
    }

    /** The tab shows the user's own numbers and the config's grids, whose local entries open their screens. */
    @Test
    public void mineTabShowsTheUsersNumbersAndGrids() throws Exception {
        Driver driver = mineTab();
        driver.step("tap:iv_close");
        user(driver).coins = 120;
        user(driver).balance = 1.5;
        driver.step("tapText:做菜");
        driver.step("tapText:我的");
        assertEquals("小厨", text(driver, "tv_nickname"));
        assertEquals("ID：" + user(driver).id, text(driver, "tv_userId"));
        assertEquals("1.50", mineText(driver, R.id.tv_balance));
        assertEquals("120", mineText(driver, R.id.tv_coins));
        assertTrue(driver.screen().contains("item_txt: 收藏\n  item_txt: 创建菜谱\n  item_txt: 软件任务\n  item_txt: 邀请好友"));
        driver.step("tapText:创建菜谱");
        assertTrue(driver.current() instanceof CreateMenuActivity);
    }

    /**
     * Today is signed once: a later day is refused, the next one waits for today, today's sign-in
     * adds its coins, and a second one the same day takes the server's refusal.
     */
    @Test
    public void signsInOnceADay() throws Exception {
        Driver driver = mineTab();
        assertEquals("今日还未签到", text(driver, "tv_no_can_sign"));
        driver.step("tapText:30金币");
        assertEquals("还未到签到时间", ShadowToast.getTextOfLatestToast());
        driver.step("tapText:20金币");
        driver.step("tap:fl_can_sign");
        assertEquals("请先完成今天签到", ShadowToast.getTextOfLatestToast());

        driver.step("tapText:10金币");
        assertEquals("立即签到", text(driver, "tv_sign"));
        driver.step("tap:fl_can_sign");
        assertEquals(10, user(driver).coins);
        assertTrue(driver.screen().contains("tv_day: 第1天\n  tv_amount: 已签到"));

        driver.step("tap:fl_can_sign");
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
        assertEquals(10, user(driver).coins);
        driver.step("tap:iv_close");
        driver.step("tap:iv_sign");
        assertEquals("今日已签到", text(driver, "tv_no_can_sign"));
    }

    /**
     * The dialog counts down the time left to enter a code; an empty code takes the dialog's check,
     * the user's own code is refused, an inviter's code pays once and the entry goes.
     */
    @Test
    public void invitationCodeIsTakenOnce() throws Exception {
        Driver driver = mineTab();
        driver.step("tap:iv_close");
        BackendServer.User user = user(driver);
        BackendServer.User inviter = new BackendServer.User(200001, "token-of-inviter");
        driver.server.usersByToken.put(inviter.token, inviter);
        driver.step("tap:tv_write_invitation_code");
        assertTrue(text(driver, "tv_count_down").startsWith("领取倒计时：2天23:5"));
        driver.step("tap:tv_acquire");
        assertEquals("邀请码不能为空", ShadowToast.getTextOfLatestToast());
        driver.step("type:et_invitation_code=" + user.id);
        driver.step("tap:tv_acquire");
        assertEquals("不能填写自己的邀请码", ShadowToast.getTextOfLatestToast());

        driver.step("type:et_invitation_code=200001");
        driver.step("tap:tv_acquire");
        assertEquals("100金币", text(driver, "tv_amount"));
        assertEquals(200001, user.parentId);
        assertEquals(100, user.coins);
        driver.step("tap:btn_ok");
        driver.step("tapText:做菜");
        driver.step("tapText:我的");
        assertFalse(shown(driver, "tv_write_invitation_code"));
    }

    /** The balance opens the income records, ten a page; pulling up adds the next page. */
    @Test
    public void incomeRecordsByPage() throws Exception {
        Driver driver = mineTab();
        driver.step("tap:iv_close");
        for (int i = 1; i <= 12; i++) {
            user(driver).incomeRecords.add(0, BackendServer.record("收入" + i, "0.10"));
        }
        driver.step("tap:ll_balance");
        assertTrue(driver.current() instanceof IncomeDetailActivity);
        RecyclerView list = (RecyclerView) driver.find("recycle");
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(driver.screen().contains("tv_title: 收入12\n  tv_time: "));
        driver.step("loadMore:refresh");
        driver.step("wait:2");
        assertEquals(12, list.getAdapter().getItemCount());
    }

    /** Collections lists what the app's database keeps for the user. */
    @Test
    public void collectionsFromTheDatabase() throws Exception {
        Driver driver = mineTab();
        driver.step("tap:iv_close");
        User row = new User();
        row.user_id = String.valueOf(UserSession.INSTANCE.getUserId());
        Collection collection = new Collection(10001, "红烧肉");
        row.collectionList = new ArrayList<>();
        row.collectionList.add(collection);
        AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).saveUser(row);
        driver.step("tapText:收藏");
        assertTrue(driver.current() instanceof CollectActivity);
        assertEquals("红烧肉", text(driver, "tv_title"));
    }

    /** Logging out in the settings drops the session and lands on the login screen. */
    @Test
    public void logoutBackToLogin() throws Exception {
        Driver driver = mineTab();
        driver.step("tap:iv_close");
        String token = user(driver).token;
        driver.step("tap:iv_setting");
        driver.step("tap:tv_logout");
        driver.step("tap:tv_yes");
        assertTrue(driver.current() instanceof LoginActivity);
        assertEquals("", UserSession.INSTANCE.getToken());
        assertFalse(driver.server.usersByToken.containsKey(token));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
