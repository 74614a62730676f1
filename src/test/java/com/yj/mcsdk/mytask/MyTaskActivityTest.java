/*
 * Robolectric test of the "my tasks" screen: it seeds the backend server with an app key, its
 * secret and one task per review state for user u7. It then builds MyTaskActivity, idles the main
 * looper until the third tab's list fills, checks each tab's first row, and checks that tapping
 * the fail tab switches pages.
 */
package com.yj.mcsdk.mytask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jr.stub.BackendServer;
import com.yj.mcsdk.R;
import com.yj.mcsdk.core.SdkConfig;
import com.yj.mcsdk.module.mytask.list.MyTaskActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyTaskActivityTest {

    /**
     * SdkConfig is a shared singleton, so clearing the key and secret stops later tests from
     * passing the key check with this test's values.
     */
    @After
    public void forgetKeys() {
        SdkConfig.getInstance().setAppKey(null);
        SdkConfig.getInstance().setAppSecret(null);
    }

    /** The first row of the list on the given page (pages are added in order), as "count title|notes|time title|has time". */
    private static String firstRow(ViewPager pager, int page) {
        RecyclerView list = pager.getChildAt(page).findViewById(R.id.recycler);
        // Returns null while the list is hidden or has no rows yet; the polling loop in the test
        // reads null as "not loaded".
        if (list.getVisibility() != View.VISIBLE || list.getChildCount() == 0) {
            return null;
        }
        View row = list.getChildAt(0);
        // For example, one item titled 天气预报 with notes +1.50元 and time title 已完成 gives "1
        // 天气预报|+1.50元|已完成|true"; the last part only says whether tv_time has any text.
        return list.getAdapter().getItemCount() + " " + text(row, R.id.tv_title) + "|" + text(row, R.id.tv_notes)
                + "|" + text(row, R.id.tv_time_title) + "|" + !text(row, R.id.tv_time).isEmpty();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Behind the key check, the three tabs list the user's tasks that the server holds under review, passed and failed. */
    @Test
    public void tabsListTheUsersTasksByState() throws Exception {
        BackendServer server = BackendServer.start();
        // The key check passes only when this key is set with its matching secret, as the two
        // lines below do.
        server.sdkSecrets.put("mytask-key", "mytask-secret");
        SdkConfig.getInstance().setAppKey("mytask-key");
        SdkConfig.getInstance().setAppSecret("mytask-secret");
        SdkConfig.getInstance().setInfo("u7");
        Map<Integer, String> states = new HashMap<>();
        // There is one task per state, so each tab expects an item count of 1.
        states.put(5001, "auditing");
        states.put(3001, "passed");
        states.put(4001, "unpassed");
        server.sdkTaskStates.put("u7", states);

        MyTaskActivity activity = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Keeps all three pages attached, so getChildAt(2) can reach the fail page's list while
        // page 0 is current.
        pager.setOffscreenPageLimit(2);
        // Waits for the last page's list, for up to 300 rounds of 10 ms sleeps (about 3 s), idling
        // the main looper each round so loaded results reach the lists.
        for (int i = 0; i < 300 && firstRow(pager, 2) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1 阅读打卡|+0.30元|审核中|true", firstRow(pager, 0));
        assertEquals("1 天气预报|+1.50元|已完成|true", firstRow(pager, 1));
        assertEquals("1 记账本|+2.00元|失败|true", firstRow(pager, 2));

        activity.findViewById(R.id.tv_fail).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.tv_fail).isSelected());
        assertFalse(activity.findViewById(R.id.tv_auditing).isSelected());
    }
}
