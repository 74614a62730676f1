/*
 * Drives an Android app under Robolectric the way a person would: it starts the manifest's
 * launcher activity, applies steps written as text to what is on screen, and reports the visible
 * state as text. Every public action ends in settle(), which idles the main looper and mirrors
 * started and finished activities into a stack of controllers; the last entry in that stack is the
 * current activity. View lookup, taps, the back key and screen dumps all start from roots(), which
 * puts the current activity's top dialog ahead of its window. The constructor must run before
 * launch(), because it points RxJava's schedulers at the test clock and resets static state in
 * ARouter and ActivityManager2 that survives from one test to the next.
 */
package com.jr.run;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jr.frame.common.activity.ActivityManager2;
import com.jr.stub.BackendServer;
import com.jr.utils.sp.SPUtils;
import com.jr.utils.sp.SpKey;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric from its launcher activity, against the stand-in backend, and
 * follows steps: tap:ID, tapText:TEXT, type:ID=TEXT, loadMore:ID, scratch:ID, back, scroll:ID, restart, grant:PERMISSION,
 * deny:PERMISSION, wait:SECONDS, shot:FILE.png.
 * Timers run on a clock that only wait: moves; requests run as they are made.
 */
public class Driver {

    /**
     * Started in the constructor, before any activity exists that could make a request.
     */
    public final BackendServer server;
    /**
     * Stands in for RxJava's computation scheduler, so delays and intervals fire only when a wait
     * step advances it; for example, wait:1.5 moves it by 1500 ms.
     */
    public final TestScheduler clock = new TestScheduler();
    /**
     * Holds the controllers of live activities in start order, and the last entry is current().
     * start() adds entries, and settle() removes an entry once its activity is finishing.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Counts the toasts that screen() has already printed, so each call lists only the toasts
     * shown since the previous call.
     */
    private int toastsSeen;

    public Driver() throws Exception {
        server = BackendServer.start();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // IO work runs synchronously on the calling thread, so a request's result is delivered
        // before the step that made the request returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // ARouter keeps the first Application in static fields; a later test's app is handed to it.
        for (Class<?> router : new Class<?>[] {ARouter.class, Class.forName("com.alibaba.android.arouter.launcher._ARouter")}) {
            // With the flag cleared, the init call below runs again for this test's Application.
            Field hasInit = router.getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.setBoolean(null, false);
        }
        ARouter.init(RuntimeEnvironment.getApplication());
        // The app's activity list outlives a test; its last back press is of another test's clock.
        Field lastBack = ActivityManager2.class.getDeclaredField("lastBackTime");
        lastBack.setAccessible(true);
        // Zero means no earlier back press is on record for this test.
        lastBack.setLong(ActivityManager2.getInstance(), 0);
        // The app's sounds play on Robolectric's media player, which needs to be told each one's info.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Stores that the app has been started before, as its first start does, so it opens without the guide. */
    public Driver startedBefore() {
        // Writes the flag under its file and key before launch() is called, so the launcher
        // activity reads the flag already set.
        SPUtils.getInstance(SpKey.IS_FIRST_FILE_NAME).put(SpKey.IS_Firstin, true);
        return this;
    }

    /** Starts the launcher activity of the manifest. */
    public Driver launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Resolved from the manifest's launcher intent filter for this app's own package.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(intent);
        // Lets the launcher's startup work run, including any activities it opens right away.
        settle();
        return this;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            ComponentName component = intent.getComponent();
            Class<? extends Activity> klass = (Class<? extends Activity>) Class.forName(component.getClassName());
            stack.add(Robolectric.buildActivity(klass, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets queued work finish and follows the activities that were started or finished. */
    public void settle() {
        // Runs at most 50 rounds, and each round handles one started intent or one batch of
        // finishing activities. If work is still pending after 50 rounds, the method returns
        // without reporting it.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Reading the next started activity also consumes it, so the same intent is never
            // started twice.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                // An intent for the system (the permission request) has no component and opens nothing here.
                if (next.getComponent() != null) {
                    start(next);
                }
                // Loops again, because the new activity's startup may queue more work or start yet
                // another activity.
                continue;
            }
            boolean finished = false;
            // Iterates over a copy because matching controllers are removed from the stack inside
            // the loop.
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                if (c.get().isFinishing()) {
                    // Runs the rest of the lifecycle, so the finishing activity's onPause, onStop
                    // and onDestroy logic executes.
                    c.pause().stop().destroy();
                    stack.remove(c);
                    finished = true;
                }
            }
            // Returns once a round both starts nothing and finishes nothing.
            if (!finished) {
                return;
            }
        }
    }

    public Activity current() {
        // Returns null when every activity has finished, for example after back on the last one.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The root views a person sees: the top dialog if one is showing, then the activity. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = topDialog();
        if (dialog != null) {
            // The dialog's root comes first, so find and tapText match inside the dialog before
            // looking in the activity underneath.
            roots.add(dialog.getWindow().getDecorView());
        }
        if (current() != null) {
            roots.add(current().getWindow().getDecorView());
        }
        return roots;
    }

    /** The dialog shown last of those still showing over the current activity. */
    private Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            // Unwraps wrapper contexts, such as themed ones, until it reaches the Activity that
            // owns the dialog.
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            // Skips dialogs that were dismissed and dialogs owned by earlier activities still on
            // the stack.
            if (shown.get(i).isShowing() && owner == current()) {
                return shown.get(i);
            }
        }
        return null;
    }

    public View find(String idName) {
        for (View root : roots()) {
            // getIdentifier returns 0 for an unknown name, so that root is skipped; if no root
            // matches, an AssertionError names the id.
            int id = root.getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
            View view = id == 0 ? null : shown(root, id);
            if (view != null) {
                return view;
            }
        }
        throw new AssertionError("no visible view with id " + idName);
    }

    /** The first visible view with that id: pages and rows repeat ids, some of them hidden. */
    private static View shown(View view, int id) {
        // A hidden view ends the search in its subtree. A shown view with the wanted id is
        // returned as is. Otherwise the search goes depth first through the children in index
        // order.
        if (!view.isShown() || view.getId() == id) {
            return view.isShown() ? view : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        // The text must match in full. The result climbs to the nearest clickable ancestor, so a
        // tap on a row's label reaches the row.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View target = view;
            // Stops at the top view, whose parent is not a View; that top view is returned even
            // when nothing on the way up is clickable.
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            return target;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void step(String step) throws Exception {
        // Only the first colon splits the step: "type:name=a" gives verb type and arg "name=a",
        // and "back" gives an empty arg.
        int colon = step.indexOf(':');
        String verb = colon < 0 ? step : step.substring(0, colon);
        String arg = colon < 0 ? "" : step.substring(colon + 1);
        switch (verb) {
            case "tap":
                find(arg).performClick();
                break;
            case "tapText":
                View target = null;
                for (View root : roots()) {
                    // Keeps the first match, so a dialog's text wins over the same text in the
                    // activity.
                    target = target != null ? target : findText(root, arg);
                }
                if (target == null) {
                    throw new AssertionError("no visible text " + arg);
                }
                target.performClick();
                break;
            case "type":
                ((EditText) find(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
                break;
            case "loadMore":
                ((SmartRefreshLayout) find(arg)).autoLoadMore();
                break;
            case "scratch":
                rub(find(arg));
                break;
            case "back":
                // As on a device, a showing dialog's window gets the key first; with none, the activity does.
                Dialog dialog = topDialog();
                if (dialog != null) {
                    // Sends a down event and then an up event, since dialogs act on the release of
                    // the key.
                    dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else {
                    current().onBackPressed();
                }
                break;
            case "restart":
                // Every activity ends and the app starts again in this process, its stored data kept.
                ActivityManager2.getInstance().finishAll();
                settle();
                launch();
                break;
            case "grant":
            case "deny":
                answerPermission(arg, verb.equals("grant"));
                break;
            case "scroll":
                // The pager or list of that id moves on to its next page, as a swipe would.
                View list = find(arg);
                if (list instanceof ViewPager) {
                    ((ViewPager) list).setCurrentItem(((ViewPager) list).getCurrentItem() + 1);
                } else {
                    RecyclerView recycler = (RecyclerView) list;
                    // Targets the item after the first visible one, then idles one second of
                    // looper time so the smooth scroll finishes before the screen is read.
                    int first = ((LinearLayoutManager) recycler.getLayoutManager()).findFirstVisibleItemPosition();
                    recycler.smoothScrollToPosition(first + 1);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                }
                break;
            case "wait":
                // Converts seconds to milliseconds and truncates any fraction: 0.25 gives 250. The
                // Rx clock and the looper move by the same amount, so Rx timers and delayed posts
                // stay in step.
                long millis = (long) (Double.parseDouble(arg) * 1000);
                clock.advanceTimeBy(millis, TimeUnit.MILLISECONDS);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
                break;
            case "shot":
                View decor = current().getWindow().getDecorView();
                // Needs a laid-out decor, because createBitmap throws when the width or height is
                // zero.
                Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(arg)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
        // Every step ends by settling, so the next screen() call reflects any activities that were
        // opened or closed.
        settle();
    }

    /** Answers the current activity's last permission request for one of its permissions. */
    private void answerPermission(String permission, boolean grant) {
        // A bare name is expanded: "CAMERA" becomes "android.permission.CAMERA". A name that
        // contains a dot is used as given.
        String name = permission.contains(".") ? permission : "android.permission." + permission;
        ShadowActivity.PermissionsRequest request = shadowOf(current()).getLastRequestedPermission();
        if (request == null || !Arrays.asList(request.requestedPermissions).contains(name)) {
            throw new AssertionError("no pending request for " + name);
        }
        if (grant) {
            // Changes only the named permission; the others in the same request keep their current
            // state.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(name);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(name);
        }
        // Builds results for every permission in the request from the current grant state, in the
        // request's order.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = current().checkSelfPermission(request.requestedPermissions[i]);
        }
        // The result is handed straight to the activity, as the system would deliver it after a
        // dialog.
        current().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** A finger rubbed over the whole view, row by row. */
    private static void rub(View view) {
        long time = SystemClock.uptimeMillis();
        // Rows sit one twelfth of the height apart, with a minimum of 1 px; a 240-pixel-high view
        // gets 20 px steps and rows at y = 0 through 240.
        int step = Math.max(1, view.getHeight() / 12);
        // All events share one timestamp, and the finger goes down at the top-left corner.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int y = 0; y <= view.getHeight(); y += step) {
            for (int x = 0; x <= view.getWidth(); x += step) {
                // Even rows run left to right and odd rows run right to left; with width 100 and
                // step 20, row 1 at x = 20 lands at 80.
                int across = (y / step) % 2 == 0 ? x : view.getWidth() - x;
                view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, across, y, 0));
            }
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0, view.getHeight(), 0));
    }

    /** What a person sees now: the activity, a dialog, new toasts, and each visible text by id. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        sb.append("activity: ").append(current() == null ? "none" : current().getClass().getName()).append('\n');
        Dialog dialog = topDialog();
        if (dialog != null) {
            sb.append("dialog: ").append(dialog.getClass().getName()).append('\n');
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Appends only the toasts shown since the last call, then records the new total.
        for (int i = toastsSeen; i < toasts.size(); i++) {
            sb.append("toast: ").append(toastText(toasts.get(i))).append('\n');
        }
        toastsSeen = toasts.size();
        for (View root : roots()) {
            texts(root, sb);
        }
        return sb.toString();
    }

    public static String toastText(Toast toast) {
        try {
            // Reads the text from the toast's shadow through a private field, accessed by
            // reflection.
            java.lang.reflect.Field text = ShadowToast.class.getDeclaredField("text");
            text.setAccessible(true);
            return String.valueOf(text.get(shadowOf(toast)));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void texts(View view, StringBuilder sb) {
        if (!view.isShown()) {
            return;
        }
        // Lists only shown text views with non-empty text, each under its resource entry name, or
        // "-" when it has none.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = "-";
            try {
                // getResourceEntryName throws a RuntimeException for an id that no resource
                // defines.
                id = view.getId() == View.NO_ID ? id : view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                // an id made in code
            }
            sb.append("  ").append(id).append(": ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
