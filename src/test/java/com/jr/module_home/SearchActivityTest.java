/*
 * Drives SearchActivity under Robolectric with the ad config from a Driver's stub server, and
 * reads the hot tags, history tags and result rows back as plain strings. Each test calls start
 * before open, so the ad config is saved before any activity is built. open and search then
 * advance the main looper by fixed times, so posted work has run before the checks.
 */
package com.jr.module_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jr.frame.api.bean.CategoryData;
import com.jr.module_ad.sdk.AdStatistics;
import com.jr.run.Driver;
import com.jr.utils.bean.AdConfigData;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Reads the tags in child order, so the assertions also check their order; each child is taken
     * to be a TextView.
     */
    private static List<String> tags(TagFlowLayout flow) {
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            tags.add(((TextView) flow.getChildAt(i)).getText().toString());
        }
        return tags;
    }

    private static List<String> rows(SearchActivity search) {
        RecyclerView recview = search.findViewById(R.id.recview);
        List<String> rows = new ArrayList<>();
        // An ad row becomes "ad:" plus its ad type, so one list shows where the feed ads fall
        // among the results.
        for (Object item : ((BaseQuickAdapter<?, ?>) recview.getAdapter()).getData()) {
            CategoryData.BusData row = (CategoryData.BusData) item;
            rows.add(row.isAd() ? "ad:" + row.getAdData().getType() : row.getTitle());
        }
        return rows;
    }

    private Driver driver;

    /**
     * setup() takes the activity through create, start and resume; the controller is kept in
     * opened, and one second of looper time lets the posted loads finish.
     */
    private SearchActivity open(List<ActivityController<SearchActivity>> opened) throws Exception {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        opened.add(controller);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller.get();
    }

    private static void search(SearchActivity search, String words) {
        ((EditText) search.findViewById(R.id.etSearch)).setText(words);
        search.findViewById(R.id.btnSearch).performClick();
        // Three seconds of looper time let the search's posted work fill the results before the
        // caller reads them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private List<ActivityController<SearchActivity>> start() throws Exception {
        driver = new Driver();
        // Saved before any activity opens, so every activity starts with the stub server's ad
        // config.
        AdStatistics.saveConfig(new Gson().fromJson(driver.server.data.get("ad_config"),
                new TypeToken<ArrayList<AdConfigData.BusData>>() {}.getType()));
        return new ArrayList<>();
    }

    /**
     * Hot tags and the banner at start; a search shows its results with feed ads and goes to the
     * history, which the next visit shows; back closes the results, then the page; a hot tag
     * searches; clearing the history is kept.
     */
    @Test
    public void searchShowsResultsAndKeepsHistory() throws Exception {
        List<ActivityController<SearchActivity>> opened = start();
        SearchActivity search = open(opened);
        assertEquals(List.of("红烧肉", "蛋糕", "汤"), tags(search.findViewById(R.id.flowHot)));
        // No search has been made yet, so the history group is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.historyGroup).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.fl_banner).getVisibility());

        search(search, "肉");
        // Six rows with the ads at positions 1 and 4, between the results.
        assertEquals(List.of("红烧肉", "ad:1", "鱼香肉丝", "回锅肉", "ad:2", "青椒肉丝"), rows(search));
        assertEquals(List.of("肉"), tags(search.findViewById(R.id.flowHistory)));
        search.findViewById(R.id.btnBack).performClick();
        // The first back only hides the results; the second closes the page.
        assertEquals(View.GONE, search.findViewById(R.id.refview).getVisibility());
        search.findViewById(R.id.btnBack).performClick();
        assertTrue(search.isFinishing());

        // A new instance still shows the term, so the history outlives the closed activity.
        SearchActivity again = open(opened);
        assertEquals(List.of("肉"), tags(again.findViewById(R.id.flowHistory)));
        ((TagFlowLayout) again.findViewById(R.id.flowHot)).getChildAt(1).performClick();
        // Child 1 is the second hot tag, and tapping it runs a search; it gets the same three
        // seconds of looper time as search().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("戚风蛋糕"), rows(again));
        assertEquals(List.of("蛋糕", "肉"), tags(again.findViewById(R.id.flowHistory)));

        again.findViewById(R.id.btnDel).performClick();
        // A fresh instance shows no history group, so the clear was stored.
        assertEquals(View.GONE, open(opened).findViewById(R.id.historyGroup).getVisibility());
    }

    /** An empty search is refused; the history keeps the 15 newest terms, a repeat not moved. */
    @Test
    public void historyKeepsFifteenNewestWithoutRepeats() throws Exception {
        SearchActivity search = open(start());
        // An empty term only raises a toast.
        search(search, "");
        assertEquals("搜索内容不能为空!", ShadowToast.getTextOfLatestToast());
        for (int i = 1; i <= 16; i++) {
            search(search, "菜" + i);
        }
        // After sixteen terms the oldest, 菜1, has dropped out. Searching 菜10 again adds no second
        // entry and leaves 菜16 first, so the list still runs from 菜16 down to 菜2.
        search(search, "菜10");
        List<String> history = tags(search.findViewById(R.id.flowHistory));
        assertEquals(15, history.size());
        assertEquals("菜16", history.get(0));
        assertEquals("菜2", history.get(14));
    }
}
