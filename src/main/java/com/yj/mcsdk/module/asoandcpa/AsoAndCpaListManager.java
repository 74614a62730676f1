/*
 * Fetches ASO, CPA and sign-in task lists through TaskApi. Each result is wrapped into row binders
 * with ItemWrapper and the matching binder type, then posted on the EventBus under a per-list
 * string key for the list screens to receive. Fetches are asynchronous and results arrive in
 * callbacks; in refreshAllLists the sign-in fetch only starts once the CPA result has been posted.
 * Each sign-in callback stores how many ASO, CPA and plain sign-in entries it got in static
 * counters, which the getters expose. The load methods post empty lists and fetch nothing.
 */
package com.yj.mcsdk.module.asoandcpa;

import com.yj.mcsdk.SdkCore;
import com.yj.mcsdk.TaskApi;
import com.yj.mcsdk.module.aso.list.AsoTask;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.module.cpa.CpaTaskItemBinder;
import com.yj.mcsdk.module.sign.AsoCpaSignTaskBinder;
import com.yj.mcsdk.module.sign.SignTaskInfo;
import com.yj.mcsdk.recycler.ItemBinder;
import com.yj.mcsdk.recycler.ItemWrapper;
import com.yj.mcsdk.util.EventBus;
import com.yj.mcsdk.util.PackageUtil;

import java.util.ArrayList;
import java.util.List;

public class AsoAndCpaListManager {
    /**
     * These counters are static, so every instance shares them. Only the sign-in callbacks set
     * them, and they stay 0 until one of those callbacks has run.
     */
    private static int asoCount = 0;
    private static int cpaCount = 0;
    private static int signCount = 0;
    private List<AsoTask> asoTasks = new ArrayList<>();

    private List<ItemBinder> buildAsoItems(List<AsoTask> tasks) {
        return ItemWrapper.wrap(tasks, new AsoTaskItemBinder());
    }

    private List<ItemBinder> buildCpaItems(List<CpaTaskInfo> tasks) {
        return ItemWrapper.wrap(tasks, new CpaTaskItemBinder());
    }

    private List<ItemBinder> buildSignItems(List<SignTaskInfo> tasks) {
        return ItemWrapper.wrap(tasks, new AsoCpaSignTaskBinder());
    }

    private void sendAsoRefreshResult(List<ItemBinder> items) {
        EventBus.getInstance().post("ASO_LIST_REFRESH_RESULT_KEY", items);
    }

    private void sendCpaRefreshResult(List<ItemBinder> items) {
        EventBus.getInstance().post("CPA_LIST_REFRESH_RESULT_KEY", items);
    }

    private void sendSignRefreshResult(List<ItemBinder> items) {
        EventBus.getInstance().post("SIGN_LIST_REFRESH_RESULT_KEY", items);
    }

    private void sendAsoLoadResult(List<ItemBinder> items) {
        EventBus.getInstance().post("ASO_LIST_LOAD_RESULT_KEY", items);
    }

    private void sendCpaLoadResult(List<ItemBinder> items) {
        EventBus.getInstance().post("CPA_LIST_LOAD_RESULT_KEY", items);
    }

    private void sendSignListResult(List<ItemBinder> items) {
        // Posts under the sign-in load key, apart from sendSignRefreshResult.
        EventBus.getInstance().post("SIGN_LIST_LOAD_RESULT_KEY", items);
    }

    public void refreshAll() {
        refreshAllLists();
    }

    /**
     * The ASO and CPA fetches start side by side and may finish in either order. The sign-in fetch
     * is chained inside the CPA callback. The list is created once per call and captured by the
     * sign-in callback, so every refresh fills a new list.
     */
    public void refreshAllLists() {
        final List<SignTaskInfo> list = new ArrayList<>();
        TaskApi.getInstance().loadAsoTasks(new SdkCore.AsoListCallback() {
            @Override
            public void onAsoTasksLoaded(ArrayList<AsoTask> asoTasks) {
                sendAsoRefreshResult(buildAsoItems(asoTasks));
            }
        });
        TaskApi.getInstance().loadCpaTasks(new SdkCore.CpaListCallback() {
            @Override
            public void onCpaTasksLoaded(ArrayList<CpaTaskInfo> cpaTasks) {
                // Drops CPA tasks whose app is already installed and that are not yet underway.
                // The i-- after remove keeps the index on the element that shifted into the freed
                // slot. For example, with [A (installed, not underway), B], i=0 removes A, i
                // becomes -1, then the loop checks B at index 0.
                for (int i = 0; i < cpaTasks.size(); i++) {
                    if (PackageUtil.isInstalled(cpaTasks.get(i).getPackageName())
                            && !cpaTasks.get(i).isUnderway()) {
                        cpaTasks.remove(i);
                        i--;
                    }
                }
                sendCpaRefreshResult(buildCpaItems(cpaTasks));

                // The sign-in fetch is nested here, so the CPA refresh result is always posted
                // before it starts.
                TaskApi.getInstance().loadSignInTasks(new SdkCore.SignListCallback() {
                    @Override
                    public void onSignTasksLoaded(ArrayList<SignTaskInfo> asoTasks, ArrayList<SignTaskInfo> cpaTask, ArrayList<SignTaskInfo> signs) {
                        list.addAll(asoTasks);
                        list.addAll(cpaTask);
                        list.addAll(signs);
                        // The counts are overwritten on every sign-in refresh, not added to. They
                        // match the order in which the three groups were appended to the list.
                        asoCount = asoTasks.size();
                        cpaCount = cpaTask.size();
                        signCount = signs.size();
                        sendSignRefreshResult(buildSignItems(list));
                    }
                });
            }
        });
    }

    public void refreshAsoList() {
        TaskApi.getInstance().loadAsoTasks(new SdkCore.AsoListCallback() {
            @Override
            public void onAsoTasksLoaded(ArrayList<AsoTask> asoTasks) {
                sendAsoRefreshResult(buildAsoItems(asoTasks));
            }
        });
    }

    public void refreshCpaList() {
        TaskApi.getInstance().loadCpaTasks(new SdkCore.CpaListCallback() {
            @Override
            public void onCpaTasksLoaded(ArrayList<CpaTaskInfo> cpaTasks) {
                for (int i = 0; i < cpaTasks.size(); i++) {
                    if (PackageUtil.isInstalled(cpaTasks.get(i).getPackageName())
                            && !cpaTasks.get(i).isUnderway()) {
                        cpaTasks.remove(i);
                        i--;
                    }
                }
                sendCpaRefreshResult(buildCpaItems(cpaTasks));
            }
        });
    }

    /**
     * Does the same as the sign-in step of refreshAllLists, but with no CPA fetch in front of it.
     */
    public void refreshSignList() {

        final List<SignTaskInfo> list = new ArrayList<>();
        TaskApi.getInstance().loadSignInTasks(new SdkCore.SignListCallback() {
            @Override
            public void onSignTasksLoaded(ArrayList<SignTaskInfo> asoTasks, ArrayList<SignTaskInfo> cpaTask, ArrayList<SignTaskInfo> signs) {
                list.addAll(asoTasks);
                list.addAll(cpaTask);
                list.addAll(signs);
                asoCount = asoTasks.size();
                cpaCount = cpaTask.size();
                signCount = signs.size();
                sendSignRefreshResult(buildSignItems(list));
            }
        });
    }

    /**
     * Posts a new empty list under the ASO load key and calls no TaskApi method. loadCpaList and
     * loadSignList below behave the same way for their own keys.
     */
    public void loadAsoList() {
        List<ItemBinder> items = new ArrayList<ItemBinder>();
        sendAsoLoadResult(items);
    }

    public void loadCpaList() {
        List<ItemBinder> items = new ArrayList<ItemBinder>();
        sendCpaLoadResult(items);
    }

    public void loadSignList() {
        List<ItemBinder> items = new ArrayList<ItemBinder>();
        sendSignListResult(items);
    }

    public int getAsoCount() {
        return asoCount;
    }

    public int getCpaCount() {
        return cpaCount;
    }

    public int getSignCount() {
        return signCount;
    }

    public void clear() {

    }
}
