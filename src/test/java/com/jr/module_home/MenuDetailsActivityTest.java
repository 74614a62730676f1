/*
 * Exercises the recipe page under Robolectric in two ways: reached through the Driver from a
 * signed-in home tab, or built straight from an intent that carries a recipe id. The helpers sign
 * in through HomeFragmentTest, open a page by id, and collect the shown texts of every view with a
 * given id across the view tree. The tests check the page's contents and banners, the
 * recommendation ads, step expansion, collecting per user and per recipe, comments, sharing, and
 * the browse reward's timer. These results are checked against the backend's recorded requests and
 * user state.
 */
package com.jr.module_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jr.core.main.MainActivity;
import com.jr.frame.api.bean.CategoryData;
import com.jr.frame.api.util.UserSession;
import com.jr.module_ad.sdk.AdStatistics;
import com.jr.run.Driver;
import com.jr.utils.bean.AdConfigData;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuDetailsActivityTest {

    /**
     * The sign-in sets the WeChat user as a system property; clearing it after each test keeps it
     * out of the next test.
     */
    @After
    public void forgetWechatUser() {
        System.clearProperty("wechat.user");
    }

    /** A user signed in with WeChat, on the home tab with the new user's red packet closed. */
    private static Driver signIn() throws Exception {
        Driver driver = HomeFragmentTest.signIn();
        // Closes the new user's red packet dialog so that later taps reach the home feed.
        driver.step("tap:iv_close");
        return driver;
    }

    /** A recipe's page opened as the feeds open it, by its id. */
    private static MenuDetailsActivity open(long recipeId) {
        // recipeId is a long, so this picks putExtra(String, long); a call such as open(10001)
        // still stores a long under "obj".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuDetailsActivity.class).putExtra("obj", recipeId);
        MenuDetailsActivity page = Robolectric.buildActivity(MenuDetailsActivity.class, intent).setup().get();
        // Lets the page's loads queued on the main looper finish before the caller reads its
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * Returns the texts in depth-first order of the view tree, which is the order the rows appear
     * in the layout.
     */
    private static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        collect(root, id, texts);
        return texts;
    }

    private static void collect(View view, int id, List<String> texts) {
        // Only views that are shown count, so hidden step rows are left out; every view with the
        // id is cast to TextView.
        if (view.getId() == id && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        // Recurses into each ViewGroup, so matches inside list rows and nested layouts are found
        // too.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), id, texts);
            }
        }
    }

    /**
     * Driver.find fails with an AssertionError when no view has the id, as HomeFragmentTest.shown
     * relies on.
     */
    private static String text(Driver driver, String id) {
        return ((TextView) driver.find(id)).getText().toString();
    }

    /**
     * A recipe of the home feed and one of the search results each open their own page: title,
     * ingredients, the first two steps, and both banners.
     */
    @Test
    public void recipeOpensFromHomeFeedAndSearchResults() throws Exception {
        Driver driver = signIn();
        driver.step("tapText:红烧肉");
        MenuDetailsActivity page = (MenuDetailsActivity) driver.current();
        View root = page.getWindow().getDecorView();
        assertEquals("红烧肉", text(driver, "tvTitle"));
        assertEquals(List.of("五花肉", "冰糖", "生抽", "老抽"), texts(root, R.id.tvName));
        // Step labels read "index/total": recipe 10001 has five steps and shows only the first two
        // until expanded.
        assertEquals(List.of("1/5", "2/5"), texts(root, R.id.tvStep));
        assertEquals(View.VISIBLE, page.findViewById(R.id.fl_banner).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_comment_ad).getVisibility());
        // One page view records one show of the detail banner, in both its total and its max
        // count.
        assertEquals(1, AdStatistics.INSTANCE.getBannerDetailTotalCount());
        assertEquals(1, AdStatistics.INSTANCE.getBannerMaxCount());

        // Goes back to the home tab, searches for "鸡" and opens a result; the same page class then
        // shows that recipe's own ingredients.
        driver.step("back");
        driver.step("tap:et_search");
        driver.step("type:etSearch=鸡");
        driver.step("tap:btnSearch");
        driver.step("tapText:宫保鸡丁");
        assertEquals("宫保鸡丁", text(driver, "tvTitle"));
        assertEquals(List.of("鸡胸肉", "花生米", "干辣椒"), texts(driver.current().getWindow().getDecorView(), R.id.tvName));
    }

    /** The recipe page attaches the browse reward's float window: thirty seconds on it finish a round. */
    @Test
    public void recipePageRunsTheBrowseRewardOnItsFloatWindow() throws Exception {
        Driver driver = signIn();
        driver.step("tapText:红烧肉");
        // The float window's wait count reads "3" on arrival. After 29 s no reward request has
        // been sent; 2 s more pass the 30-second mark and the request is made.
        assertEquals("3", text(driver, "tv_wait_count"));
        driver.step("wait:29");
        assertFalse(driver.server.requests.contains("/task/cookBookBrowseReward"));
        driver.step("wait:2");
        assertTrue(driver.server.requests.contains("/task/cookBookBrowseReward"));
        // Reads the first user the backend holds by token, which is the one signed-in user here.
        assertEquals(4, driver.server.usersByToken.values().iterator().next().browseWaiting);
    }

    /** Below the recipe, the recommendations with feed ads in their slots, as in the home feed. */
    @Test
    public void recommendationsCarryFeedAds() throws Exception {
        Driver driver = new Driver();
        // Stores the backend's ad config in AdStatistics before the page opens, as
        // HomeListFragmentTest does for the home feed.
        AdStatistics.saveConfig(new Gson().fromJson(driver.server.data.get("ad_config"),
                new TypeToken<ArrayList<AdConfigData.BusData>>() {}.getType()));
        MenuDetailsActivity page = open(10001);
        List<String> rows = new ArrayList<>();
        // Rows are read from the adapter's data rather than from its views, so rows off screen
        // count as well.
        for (Object item : ((BaseQuickAdapter<?, ?>) ((RecyclerView) page.findViewById(R.id.rvRecoment)).getAdapter()).getData()) {
            CategoryData.BusData row = (CategoryData.BusData) item;
            rows.add(row.isAd() ? "ad:" + row.getAdData().getType() : row.getTitle());
        }
        assertEquals(List.of("红烧肉", "ad:1", "宫保鸡丁", "鱼香肉丝", "ad:2", "麻婆豆腐", "糖醋排骨", "回锅肉",
                "青椒肉丝", "西红柿炒鸡蛋", "地三鲜", "可乐鸡翅"), rows);
    }

    /** More than two steps: two are shown until "more" shows them all; two or fewer: all, without "more". */
    @Test
    public void stepsExpandPastTheFirstTwo() throws Exception {
        // The Driver is created only for its backend; the page is then built straight from an
        // intent without signing in.
        new Driver();
        MenuDetailsActivity page = open(10001);
        View root = page.getWindow().getDecorView();
        assertEquals(List.of("1/5", "2/5"), texts(root, R.id.tvStep));
        // Tapping the "more" view shows all five steps and hides that view.
        page.findViewById(R.id.viewDetails).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("1/5", "2/5", "3/5", "4/5", "5/5"), texts(root, R.id.tvStep));
        assertEquals(View.GONE, page.findViewById(R.id.viewDetails).getVisibility());

        // Recipe 10018 has just two steps, so both are shown at once and the "more" view stays
        // hidden.
        MenuDetailsActivity soup = open(10018);
        assertEquals("紫菜蛋花汤", ((TextView) soup.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(List.of("1/2", "2/2"), texts(soup.getWindow().getDecorView(), R.id.tvStep));
        assertEquals(View.GONE, soup.findViewById(R.id.viewDetails).getVisibility());
    }

    /** A collected recipe is still collected after the app starts again; a second tap uncollects it. */
    @Test
    public void collectIsKeptAfterRestart() throws Exception {
        Driver driver = signIn();
        driver.step("tapText:红烧肉");
        assertEquals("收藏", text(driver, "tvCollect"));
        driver.step("tap:btnCollect");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已收藏", text(driver, "tvCollect"));

        // The restart step starts the app again; four seconds carry it through start-up to the
        // home tab.
        driver.step("restart");
        driver.step("wait:4");
        assertTrue(driver.current() instanceof MainActivity);
        driver.step("tap:iv_close");
        driver.step("tapText:红烧肉");
        assertEquals("已收藏", text(driver, "tvCollect"));
        driver.step("tap:btnCollect");
        // The second tap undoes the collection with its own toast and restores the "收藏" label.
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals("收藏", text(driver, "tvCollect"));
    }

    /** Collections are the user's own and per recipe; a recipe not yet shown can't be collected. */
    @Test
    public void collectionsArePerUserAndPerRecipe() throws Exception {
        new Driver();
        // Sets the session's user id directly, without a sign-in.
        UserSession.INSTANCE.setUserId(7);
        MenuDetailsActivity page = open(10001);
        page.findViewById(R.id.btnCollect).performClick();
        assertEquals("已收藏", ((TextView) page.findViewById(R.id.tvCollect)).getText().toString());
        // The same user's view of recipe 10002 is not collected, so the collection belongs to one
        // recipe only.
        assertEquals("收藏", ((TextView) open(10002).findViewById(R.id.tvCollect)).getText().toString());

        // Under user 8, recipe 10001 shows as not collected; switching back to user 7 shows it as
        // collected again.
        UserSession.INSTANCE.setUserId(8);
        assertEquals("收藏", ((TextView) open(10001).findViewById(R.id.tvCollect)).getText().toString());
        UserSession.INSTANCE.setUserId(7);
        assertEquals("已收藏", ((TextView) open(10001).findViewById(R.id.tvCollect)).getText().toString());

        // Recipe 99999 is opened, and a tap on its collect button leaves the label at "收藏".
        MenuDetailsActivity missing = open(99999);
        missing.findViewById(R.id.btnCollect).performClick();
        assertEquals("收藏", ((TextView) missing.findViewById(R.id.tvCollect)).getText().toString());
    }

    /** The comments open in their sheet; publishing says the comment is under review. */
    @Test
    public void commentsOpenAndPublish() throws Exception {
        Driver driver = signIn();
        driver.step("tapText:红烧肉");
        // The comment count "2" is shown on the page before the comment sheet is opened.
        assertEquals("2", text(driver, "imgCommonNum"));
        driver.step("tap:btnComment");
        // The screen dump lists views as "id: text" lines in order, so this also checks the order
        // of the comments.
        assertTrue(driver.screen().contains("tv_name: 爱做饭的猫\n  tv_comment_content: 照着做了，家人都说好吃\n  tv_name: 阿厨"));
        driver.step("tap:tv_publish");
        assertEquals("评论正在审核中...", ShadowToast.getTextOfLatestToast());
        // After publishing, no view with the id tv_publish appears in the screen dump any more.
        assertFalse(driver.screen().contains("tv_publish"));
    }

    /** Sharing goes to WeChat from the share sheet and to Moments from the bar, with the recipe's link. */
    @Test
    public void shareToWechatAndMoments() throws Exception {
        Driver driver = signIn();
        driver.step("tapText:红烧肉");
        driver.step("tap:btnShare");
        driver.step("tap:tv_share_wechat");
        // ShareAction.SHARED records each share, so its last entry is the share just made.
        ShareAction shared = ShareAction.SHARED.get(ShareAction.SHARED.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        assertEquals("小厨邀请一起来学红烧肉,打开一起来做菜！！", shared.getWeb().getTitle());
        // The link carries the recipe's id, 10001, followed by a uid parameter.
        assertTrue(shared.getWeb().toUrl().startsWith("http://user.cookbook.example/gd?id=10001&uid="));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        driver.step("tap:btnShareCircle");
        shared = ShareAction.SHARED.get(ShareAction.SHARED.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, shared.getPlatform());
        // Sharing to Moments also puts the share's description on the clipboard, and the check
        // compares the two texts exactly.
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shared.getWeb().getDescription(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The description carries the recipe's collect and comment counts.
        assertEquals("10人收藏 · 2人评论，点击查看菜谱", shared.getWeb().getDescription());
    }
}
