/* Stand-in for the crash-log tool com.yc.toollib (not served): init records every uncaught crash
 * in the app's files, and the list shows what it has recorded. */
package com.yc.toollib.crash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CrashToolUtils {
    private static File dir;

    public static void init(Context context) {
        dir = new File(context.getFilesDir(), "crash");
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            record(e);
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }

    static void record(Throwable e) {
        dir.mkdirs();
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".txt")))) {
            e.printStackTrace(out);
        } catch (Exception ignored) {
            // nothing more to do while the app is going down
        }
    }

    public static void startCrashListActivity(Activity activity) {
        List<String> items = new ArrayList<>();
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                items.add(file.getName());
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle(items.isEmpty() ? "暂无崩溃记录" : "崩溃记录")
                .setItems(items.toArray(new String[0]), null)
                .setPositiveButton("关闭", null)
                .show();
    }
}
