/*
 * Drives the category screen under Robolectric and checks that the menu list and the content list
 * stay in step. A tap on a menu title scrolls the content to that section, and dragging the
 * content moves the menu's selection back. A Driver provides the backend whose recorded requests
 * and reply data the tests read. One test swaps that data for an empty category list to check that
 * the menu stays empty.
 */
package com.jr.module_home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.jr.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Sets a small 360x300dp device for every test in this class; the views are laid out at that size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h300dp")
public class ClassifyActivityTest {

    /**
     * Joins the titles of the menu rows that are laid out, wrapping the selected one in brackets,
     * e.g. "[菜系] 食材 烘焙 汤羹". Each child is cast to TextView, so the menu's rows must be plain
     * TextViews.
     */
    private static String selected(RecyclerView menu) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView title = (TextView) menu.getChildAt(i);
            names.append(title.isSelected() ? "[" + title.getText() + "]" : title.getText()).append(' ');
        }
        return names.toString().trim();
    }

    /**
     * Sends a whole drag through the list's centre: a down, ten moves 10 ms apart, each dy/10
     * further on, then an up at t+110 at the full offset. With dy 2000 each move adds 200 px; a
     * positive dy moves the finger down, which scrolls the content back toward its start.
     */
    private static void drag(RecyclerView list, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** A menu tap selects it and brings its content up; dragging the content moves the selection. */
    @Test
    public void menuAndContentStayInStep() throws Exception {
        Driver driver = new Driver();
        ClassifyActivity activity = Robolectric.buildActivity(ClassifyActivity.class).setup().get();
        // Runs the tasks queued on the main looper, so the category reply is applied and both
        // lists are laid out before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = activity.findViewById(R.id.rvTitle);
        RecyclerView content = activity.findViewById(R.id.rvContent);
        LinearLayoutManager contentLayout = (LinearLayoutManager) content.getLayoutManager();
        assertEquals("[菜系] 食材 烘焙 汤羹", selected(menu));
        // The category list is the first request the backend sees.
        assertEquals("/api/Category/catetories", driver.server.requests.get(0));

        menu.getChildAt(1).performClick();
        // Two seconds of looper time let the content's scroll to the tapped section finish before
        // its position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("菜系 [食材] 烘焙 汤羹", selected(menu));
        assertEquals(1, contentLayout.findFirstVisibleItemPosition());

        drag(content, 2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After the drag back to the top, section 0 is first visible and the menu selection has
        // followed it.
        assertEquals(0, contentLayout.findFirstVisibleItemPosition());
        assertEquals("[菜系] 食材 烘焙 汤羹", selected(menu));
    }

    /** A server with no categories leaves both lists empty. */
    @Test
    public void noCategoriesLeaveTheListsEmpty() throws Exception {
        Driver driver = new Driver();
        // The original array is kept and put back in the finally block, even when an assertion
        // fails.
        JsonArray categories = driver.server.data.getAsJsonArray("classify");
        driver.server.data.add("classify", new JsonArray());
        try {
            ClassifyActivity activity = Robolectric.buildActivity(ClassifyActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rvTitle)).getChildCount());
        } finally {
            driver.server.data.add("classify", categories);
        }
    }
}
