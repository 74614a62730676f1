package com.jr.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jr.core.main.MainActivity;
import com.jr.game_card.CardActivity;
import com.jr.game_debris.DebrisActivity;
import com.jr.game_debris.bridge.WebBridge;
import com.jr.module_earn_health.EarnHealthMainActivity;
import com.jr.module_ggl.GGLMainActivity;
import com.google.gson.JsonObject;
import com.jr.run.Driver;
import com.jr.stub.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The reward games, opened from the task centre of a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class RewardGamesTest {

    @After
    public void forgetWechatUser() {
        System.clearProperty("wechat.user");
    }

    /** Signs in and opens a game from the task centre by the step given. */
    private static Driver open(String step) throws Exception {
        System.setProperty("wechat.user", "oWx01,小厨,http://images.example/a.png,男");
        Driver driver = new Driver().startedBefore().launch();
        for (String s : new String[] {"wait:4", "tap:btn_right", "tap:ll_login", "tap:iv_close", "tap:btn_award", step, "wait:1"}) {
            driver.step(s);
        }
        return driver;
    }

    private static String text(Driver driver, String id) {
        return ((TextView) driver.find(id)).getText().toString();
    }

    /** A card scratched pays its prize into the balance, uses a free card, and the coins fly before the next card. */
    @Test
    public void scratchCardPaysItsPrize() throws Exception {
        Driver driver = open("tapText:刮刮乐");
        assertTrue(driver.current() instanceof GGLMainActivity);
        assertEquals("剩余免费卡：3张", text(driver, "tv_free_cards"));
        driver.step("scratch:scratch_view");
        assertEquals("0.30元", text(driver, "tv_amount"));
        assertEquals("0.30", text(driver, "tv_balance"));
        assertEquals("剩余免费卡：2张", text(driver, "tv_free_cards"));
        driver.step("tap:btn_ok");
        driver.step("wait:2");
        assertEquals("刮出2个红色圆形，得0.10元", text(driver, "tv_content"));
        driver.step("tap:back_button");
        assertTrue(driver.current() instanceof MainActivity);
    }

    /** With the free cards used up, the card is covered and no more is paid. */
    @Test
    public void noFreeCardsLeftCoversTheCard() throws Exception {
        Driver driver = open("tapText:刮刮乐");
        for (int i = 0; i < 3; i++) {
            driver.step("scratch:scratch_view");
            driver.step("tap:btn_ok");
            driver.step("wait:2");
        }
        assertEquals("0.70", text(driver, "tv_balance"));
        assertEquals("剩余免费卡：0张", text(driver, "tv_free_cards"));
        assertEquals("今日免费卡已用完，明天再来", text(driver, "empty_cards_view"));
    }

    /** A card with a multiple offers the double; taken plainly, it pays once and the coins fly without the reward dialog. */
    @Test
    public void cardWithAMultipleOffersTheDouble() throws Exception {
        JsonObject card = BackendServer.start().data.getAsJsonObject("ggl").getAsJsonArray("cards").get(0).getAsJsonObject();
        card.addProperty("multiple", 2);
        try {
            Driver driver = open("tapText:刮刮乐");
            driver.step("scratch:scratch_view");
            assertEquals("看视频2倍领取", text(driver, "btn_double"));
            driver.step("tap:btn_acquire");
            assertEquals("0.30", text(driver, "tv_balance"));
            driver.step("wait:2");
            assertEquals("剩余免费卡：2张", text(driver, "tv_free_cards"));
            assertEquals("刮出2个红色圆形，得0.10元", text(driver, "tv_content"));
        } finally {
            card.addProperty("multiple", 1);
        }
    }

    /** A double whose video does not come brings the double back, so the card can still be taken. */
    @Test
    public void doubleWithoutAVideoOffersTheCardAgain() throws Exception {
        JsonObject card = BackendServer.start().data.getAsJsonObject("ggl").getAsJsonArray("cards").get(0).getAsJsonObject();
        card.addProperty("multiple", 2);
        try {
            Driver driver = open("tapText:刮刮乐");
            driver.step("scratch:scratch_view");
            driver.step("tap:btn_double");
            driver.step("wait:2");
            driver.step("tap:btn_acquire");
            assertEquals("0.30", text(driver, "tv_balance"));
        } finally {
            card.addProperty("multiple", 1);
        }
    }

    /** A cup drunk is claimed: its coins are shown and the day's count goes up. */
    @Test
    public void drinkingACupPaysItsCoins() throws Exception {
        Driver driver = open("tapText:喝水赚");
        assertTrue(driver.current() instanceof EarnHealthMainActivity);
        assertEquals("0", text(driver, "tv_today_cup_number"));
        driver.step("tap:iv_drink_add");
        driver.step("wait:2");
        assertEquals("10金币", text(driver, "tv_amount"));
        driver.step("tap:btn_ok");
        assertEquals("1", text(driver, "tv_today_cup_number"));
        assertEquals("/3杯", text(driver, "tv_today_cup_sum"));
        assertEquals(10, driver.server.usersByToken.values().iterator().next().coins);
    }

    /** A cup offered at a multiple: with no reward video to play, the double is claimed once and its dialog shown. */
    @Test
    public void doubledCupWithoutAVideoIsClaimedOnce() throws Exception {
        JsonObject drink = BackendServer.start().data.getAsJsonObject("drink");
        drink.addProperty("inspire_multiple", 2);
        try {
            Driver driver = open("tapText:喝水赚");
            driver.step("tap:iv_drink_add");
            driver.step("wait:2");
            driver.step("tap:btn_double");
            assertEquals("10金币", text(driver, "tv_amount"));
            driver.step("tap:btn_ok");
            assertEquals("1", text(driver, "tv_today_cup_number"));
        } finally {
            drink.addProperty("inspire_multiple", 1);
        }
    }

    /** Past the day's target a cup is refused, and the count stays. */
    @Test
    public void cupsPastTheTargetAreRefused() throws Exception {
        Driver driver = open("tapText:喝水赚");
        for (int i = 0; i < 3; i++) {
            driver.step("tap:iv_drink_add");
            driver.step("wait:2");
            driver.step("tap:btn_ok");
            driver.step("wait:1");
        }
        assertEquals("充足", text(driver, "tv_state"));
        driver.step("tap:iv_drink_add");
        driver.step("wait:2");
        assertEquals("今天的水已经喝够啦，明天再来", ShadowToast.getTextOfLatestToast());
        assertEquals("3", text(driver, "tv_today_cup_number"));
    }

    /** The card page loads with its bridge; a reward the page asks for shows its coins, and taking it tells the page. */
    @Test
    public void cardPageBridgeShowsTheReward() throws Exception {
        Driver driver = open("tapText:每日打卡");
        assertTrue(driver.current() instanceof CardActivity);
        ShadowWebView page = shadowOf((WebView) driver.find("webView"));
        assertEquals("https://user.cardgame.example/ci", page.getLastLoadedUrl());
        ((WebBridge) page.getJavascriptInterface("jrcpsecret")).showAccountDialog(3, 2, "打卡", "", "20");
        driver.settle();
        assertEquals("20金币", text(driver, "tv_amount"));
        driver.step("tap:btn_acquire");
        assertEquals("javascript:getPhone(false)", page.getLastLoadedUrl());
    }

    /** The debris page loads with its bridge, which shows a prize drawn. */
    @Test
    public void debrisPageBridgeShowsAPrize() throws Exception {
        Driver driver = open("tap:iv_right");
        assertTrue(driver.current() instanceof DebrisActivity);
        WebView webView = (WebView) ((ViewGroup) driver.current().findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView page = shadowOf(webView);
        assertEquals("https://user.cardgame.example/debris", page.getLastLoadedUrl());
        ((WebBridge) page.getJavascriptInterface(WebBridge.SECRET)).showAccountDialog(1, 2, "碎片", "", "0");
        driver.settle();
        assertEquals("碎片 ×2", text(driver, "tv_prize_name"));
    }
}
