/*
 * Binds an activity to TaskService for one task and keeps the service reference once the binding
 * completes, so runTask can start it. Binding is asynchronous, so runTask does nothing if called
 * before onServiceConnected has run.
 */
package com.yj.mcsdk.module.aso.list.detail;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.yj.mcsdk.module.aso.list.AsoTask;
import com.yj.mcsdk.module.aso.list.detail.action.StringListProvider;
import com.yj.mcsdk.module.aso.list.detail.service.TaskService;

public class TaskConnector {

    private TaskService taskService;
    private Activity activity;
    private AsoTask appInfo;
    private StringListProvider provider;

    public void bind(Activity activity, AsoTask appInfo, StringListProvider provider) {
        this.activity = activity;
        this.appInfo = appInfo;
        this.provider = provider;

        TaskService.bind(activity, connection, appInfo);
    }

    /**
     * Initialized with the object, before any bind call, so a non-null connection is passed to
     * TaskService.bind.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Expects the service to return a TaskService.TaskBinder; any other binder type throws
            // ClassCastException here.
            taskService = ((TaskService.TaskBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };


    public void runTask() {
        if (taskService != null) {
            taskService.start();
        }
    }
}
