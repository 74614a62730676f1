package com.jr.module_home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jr.frame.api.bean.CategoryData;
import com.jr.module_ad.sdk.AdStatistics;
import com.jr.module_home.fragment.HomeListFragment;
import com.jr.run.Driver;
import com.jr.utils.bean.AdConfigData;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeListFragmentTest {

    private Driver driver;
    private HomeListFragment list;

    /** A category's feed as the home tab shows it, with the ad config the splash screen stores. */
    private void open(String category) throws Exception {
        driver = new Driver();
        AdStatistics.saveConfig(new Gson().fromJson(driver.server.data.get("ad_config"),
                new TypeToken<ArrayList<AdConfigData.BusData>>() {}.getType()));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        list = HomeListFragment.newInstance(category);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each row: a recipe's title, or the ad network of an ad row. */
    private List<String> rows() {
        RecyclerView recview = list.requireView().findViewById(R.id.recview);
        List<String> rows = new ArrayList<>();
        for (Object item : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) recview.getAdapter()).getData()) {
            CategoryData.BusData row = (CategoryData.BusData) item;
            rows.add(row.isAd() ? "ad:" + row.getAdData().getType() : row.getTitle());
        }
        return rows;
    }

    private SmartRefreshLayout refresh() {
        return list.requireView().findViewById(R.id.refview);
    }

    /**
     * A page's ads go to its offsets 1, 4, 9 and 14, one past the list's end being dropped; each
     * network of the config loads once per its 30-second interval, so the next page and a reload
     * within it get none. Load more appends the next page, a pull reloads the first.
     */
    @Test
    public void feedPagesWithAdsInTheirSlots() throws Exception {
        open("家常菜");
        assertEquals(List.of("红烧肉", "ad:1", "宫保鸡丁", "鱼香肉丝", "ad:2", "麻婆豆腐", "糖醋排骨", "回锅肉",
                "青椒肉丝", "西红柿炒鸡蛋", "地三鲜", "可乐鸡翅"), rows());

        refresh().autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("可乐鸡翅", "水煮鱼", "干煸豆角"), rows().subList(11, 14));
        assertEquals(14, rows().size());

        refresh().autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("红烧肉", "宫保鸡丁", "鱼香肉丝", "麻婆豆腐", "糖醋排骨", "回锅肉", "青椒肉丝",
                "西红柿炒鸡蛋", "地三鲜", "可乐鸡翅"), rows());
        assertEquals(3, driver.server.requests.size());
    }

    /** "视频" reads the video list, and its ads come from the other config (GDT). */
    @Test
    public void videoCategoryLoadsTheVideoList() throws Exception {
        open("视频");
        assertEquals(List.of("三分钟蛋炒饭", "ad:2", "手撕包菜", "凉拌黄瓜"), rows());
        assertEquals(List.of("/api/Video/videolist"), driver.server.requests);
    }
}
