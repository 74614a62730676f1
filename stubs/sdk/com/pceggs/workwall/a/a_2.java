/* Stand-in for the PC egg offer-wall SDK (an ad service, not served): opens a plain page naming the wall and the user. */
package com.pceggs.workwall.a;

import android.app.Activity;
import android.content.Intent;

public class a_2 {

    public static void a(Activity activity, String pid, String key, String userId, String deviceId, String oaid) {
        activity.startActivity(new Intent(activity, WallPage.class).putExtra("text", "蛋蛋赚 " + userId));
    }
}
