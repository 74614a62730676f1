package com.yj.mcsdk.module.aso.list.detail.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import com.yj.mcsdk.module.aso.list.AsoTask;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.PageRouter;

/**
 * Bound service that runs an ASO task's chain (the route its detail page built under the task id)
 * for the activity bound to it through TaskConnector.
 */
public class TaskService extends Service {
    private AsoTask task;

    public static void bind(Activity activity, ServiceConnection connection, AsoTask task) {
        Intent intent = new Intent(activity, TaskService.class);
        intent.putExtra("data", task);
        activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        task = (AsoTask) intent.getSerializableExtra("data");
        return new TaskBinder();
    }

    public void start() {
        ActionContext context = task == null ? null : PageRouter.find(String.valueOf(task.getId()));
        if (context != null) {
            context.start();
        }
    }

    public class TaskBinder extends Binder {
        public TaskService getService() {
            return TaskService.this;
        }
    }
}
