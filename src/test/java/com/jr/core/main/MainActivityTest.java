/*
 * Drives MainActivity under Robolectric, covering tab selection in the bottom bar by a tap and by
 * an EventBus message, the two-press back exit, and the dialog shown when notifications are off,
 * which leads to the app's settings page.
 */
package com.jr.core.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jr.core.main.view.ImgTxtBottomLinearLayout;
import com.jr.frame.common.event.MessageEvent;
import com.jr.run.Driver;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Reads the text colour of a tab's label, taken as the second child of that tab's
     * LinearLayout; comparing it with tab 0's colour at launch tells which tab looks selected.
     */
    private static int selectedColor(ImgTxtBottomLinearLayout bar, int position) {
        return ((TextView) ((LinearLayout) bar.getChildAt(position)).getChildAt(1)).getCurrentTextColor();
    }

    @Test
    public void tabsSwitchByTapAndByEventWithoutTheirFragments() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ImgTxtBottomLinearLayout bar = main.findViewById(R.id.cp_navigation);
        int selected = selectedColor(bar, 0);

        bar.getChildAt(1).performClick();
        assertEquals(Color.BLACK, ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor());
        // A MessageEvent carrying 3000 is expected to move the selection to tab 3 and turn the bar
        // white; idling the main looper lets any posted delivery run before the checks.
        EventBus.getDefault().post(new MessageEvent<>(3000));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(selected, selectedColor(bar, 3));
        assertEquals(Color.WHITE, ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor());
        // Driving the activity through pause, stop and destroy ends its lifecycle before the next
        // test.
        controller.pause().stop().destroy();
    }

    @Test
    public void secondBackWithinTwoSecondsLeaves() throws Exception {
        new Driver();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertTrue(ShadowToast.showedToast("再按一次退出程序"));
        assertTrue(!main.isFinishing());
        // No time is advanced between the presses, so the second press falls inside the two-second
        // window and finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void notificationsOffAsksToOpenTheAppSettings() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the looper and running pending fragment transactions lets the start-up check show
        // its dialog before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        main.getSupportFragmentManager().executePendingTransactions();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(com.jr.view.R.id.btn_right).performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }
}
