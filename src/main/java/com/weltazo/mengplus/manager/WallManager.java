/*
 * init stores its values in static fields and open reads them, so init must come first or the
 * registration fields go out null. open posts the values as one JSON string to the register API
 * with the default schedulers, then starts WallActivity with the returned data as its link. When
 * onDone receives a value, it toasts the backend's message or a fixed network text.
 */
package com.weltazo.mengplus.manager;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.weltazo.mengplus.common.model.BaseResponse;
import com.weltazo.mengplus.common.widget.ImageLoader;
import com.weltazo.mengplus.manager.api.ApiManager;
import com.weltazo.mengplus.manager.api.BaseObserver;
import com.weltazo.mengplus.manager.api.exception.ApiException2;
import com.weltazo.mengplus.manager.api.scheduler.RxSchedulers;

/**
 * The wall's entry: init keeps the app's channel, user, token and device ids; open registers the
 * user (fast registration) and shows the wall's page at the link that the registration answers.
 */
public class WallManager {
    private static String channel;
    private static String userId;
    private static String token;
    private static String deviceIds;
    private static ImageLoader imageLoader;

    public static void init(Context context, String channel, String userId, String token, String deviceIds, ImageLoader imageLoader) {
        WallManager.channel = channel;
        WallManager.userId = userId;
        WallManager.token = token;
        WallManager.deviceIds = deviceIds;
        WallManager.imageLoader = imageLoader;
    }

    public static void open(final Context context) {
        // A null field, as before init, is sent as JSON null.
        JsonObject regInfo = new JsonObject();
        regInfo.addProperty("channel", channel);
        regInfo.addProperty("userid", userId);
        regInfo.addProperty("token", token);
        regInfo.addProperty("deviceids", deviceIds);
        ApiManager.getInstance().getApiClient().getRegisterApi().register(regInfo.toString())
                .compose(RxSchedulers.<BaseResponse>defaultTransformer())
                .subscribe(new BaseObserver<BaseResponse>(null) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        // NEW_TASK lets the start succeed when the context is not an activity,
                        // such as an Application.
                        context.startActivity(new Intent(context, WallActivity.class)
                                .putExtra(WallActivity.KEY_LINK, response.data).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }

                    @Override
                    protected void onDone(Object... objects) {
                        // Only the first argument is read: an ApiException2 supplies its own
                        // message, and any other object gets the fixed text.
                        if (objects.length > 0) {
                            Object e = objects[0];
                            Toast.makeText(context, e instanceof ApiException2 ? ((ApiException2) e).message : "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
