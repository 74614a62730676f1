package com.jr.module_video;

import static com.jr.module_home.HomeFragmentTest.shown;
import static com.jr.module_home.HomeFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.jr.module_home.HomeFragmentTest;
import com.jr.run.Driver;
import com.leo.android.videoplayer.IjkVideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailsFragmentTest {

    @After
    public void forgetWechatUser() {
        System.clearProperty("wechat.user");
    }

    /** A signed-in user on the video tab, its first video started. */
    private static Driver videoTab() throws Exception {
        Driver driver = HomeFragmentTest.signIn();
        driver.step("tap:iv_close");
        driver.step("tapText:美食");
        driver.step("wait:1");
        return driver;
    }

    private static IjkVideoView player(View view) {
        if (view instanceof IjkVideoView) {
            return (IjkVideoView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                IjkVideoView found = player(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The tab's feed pages one video at a time with a feed ad at the second slot: the player plays
     * the page's video, stops on the ad and moves on to the next video; a tap pauses it.
     */
    @Test
    public void feedPagesAndThePlayerFollowsThePage() throws Exception {
        Driver driver = videoTab();
        IjkVideoView player = player(driver.current().getWindow().getDecorView());
        assertEquals("三分钟蛋炒饭", text(driver, "tvTitle"));
        assertEquals("http://images.example/video/1.mp4", player.getUrl());
        assertTrue(player.isPlaying());
        driver.step("wait:3");
        assertEquals(3000, player.getCurrentPosition());

        driver.step("scroll:recycler_pager_view");
        assertEquals(IjkVideoView.STATE_IDLE, player.getState());
        assertTrue(driver.screen().contains("广告 946000002"));

        driver.step("scroll:recycler_pager_view");
        assertEquals("手撕包菜", text(driver, "tvTitle"));
        assertEquals("http://images.example/video/2.mp4", player.getUrl());
        assertTrue(player.isPlaying());
        assertFalse(shown(driver, "playImg"));

        driver.step("tap:likeview");
        assertEquals(IjkVideoView.STATE_PAUSED, player.getState());
        assertTrue(shown(driver, "playImg"));
    }

    /**
     * A like is shown at once; the comment sheet lists the video's comments; reselecting the tab
     * reloads the feed from its first page.
     */
    @Test
    public void likeCommentsAndRefreshByReselectingTheTab() throws Exception {
        Driver driver = videoTab();
        assertEquals("赞 10", text(driver, "tvLike"));
        driver.step("tap:tvLike");
        assertEquals("已赞 11", text(driver, "tvLike"));

        driver.step("tap:tvComment");
        assertTrue(driver.screen().contains("照着做了，家人都说好吃"));
        driver.step("tap:iv_close");

        driver.server.requests.clear();
        driver.step("tapText:美食");
        driver.step("wait:1");
        assertTrue(driver.server.requests.contains("/api/Video/general"));
        assertEquals("赞 10", text(driver, "tvLike"));
    }

    /**
     * Thirty seconds of watching finish a round: it is reported and waits to be claimed; once the
     * package's animation ends the waiting count grows and the next round runs on the same video.
     * The package claims a waiting reward, its coins added to the user's.
     */
    @Test
    public void watchingARoundEarnsTheBrowseReward() throws Exception {
        Driver driver = videoTab();
        assertEquals("3", text(driver, "tv_wait_count"));
        driver.step("wait:29");
        assertFalse(driver.server.requests.contains("/task/cookBookBrowseReward"));
        driver.step("wait:1");
        assertTrue(driver.server.requests.contains("/task/cookBookBrowseReward"));
        assertEquals("收益+1份", text(driver, "tv_time_title"));
        assertEquals(4, driver.server.usersByToken.values().iterator().next().browseWaiting);

        driver.step("wait:2");
        assertEquals("4", text(driver, "tv_wait_count"));
        driver.step("tap:iv_package");
        assertTrue(driver.screen().contains("+5金币"));
        assertEquals(5, driver.server.usersByToken.values().iterator().next().coins);

        driver.server.requests.clear();
        driver.step("wait:30");
        assertTrue(driver.server.requests.contains("/task/cookBookBrowseReward"));
    }

    /** Past the day's limit of rounds a finished round is refused and nothing more waits. */
    @Test
    public void theDaysLimitRefusesTheRound() throws Exception {
        Driver driver = HomeFragmentTest.signIn();
        driver.server.usersByToken.values().iterator().next().browseRounds = 4;
        driver.step("tap:iv_close");
        driver.step("tapText:美食");
        driver.step("wait:31");
        assertTrue(driver.screen().contains("toast: 今日浏览奖励已达上限"));
        assertEquals(3, driver.server.usersByToken.values().iterator().next().browseWaiting);
    }
}
