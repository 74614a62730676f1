/* Stand-in for the Duoyou game-task SDK (an ad service, not served): one instance with a title and a title-bar
   colour, opening a plain page that names the wall and the user. */
package com.duoyou.task.a;

import android.content.Context;
import android.content.Intent;

import com.pceggs.workwall.a.WallPage;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();
    private String title;
    private int titleBarColor;

    public static b_2 a() {
        return INSTANCE;
    }

    public void a(String title) {
        this.title = title;
    }

    public void a(int titleBarColor) {
        this.titleBarColor = titleBarColor;
    }

    public void a(Context context, String userId, int type) {
        context.startActivity(new Intent(context, WallPage.class).putExtra("text", title + " " + userId)
                .putExtra("color", titleBarColor).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
