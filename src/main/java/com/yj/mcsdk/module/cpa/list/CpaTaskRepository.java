/*
 * Loads CPA and sign-in task lists through TaskApi, wraps each list in item binders and posts it
 * on EventBus result keys instead of returning it, so subscribers such as CpaTaskListActivity
 * receive the outcome. refreshCpaAndSign chains the sign request inside the CPA callback, so
 * within it the sign result is posted after the CPA result. The single-list refresh methods issue
 * one request each. Sign loads also record the three group sizes in static fields that the getters
 * of every instance share.
 */
package com.yj.mcsdk.module.cpa.list;

import com.yj.mcsdk.SdkCore;
import com.yj.mcsdk.TaskApi;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.module.cpa.CpaTaskItemBinder;
import com.yj.mcsdk.module.sign.CpaSignTaskBinder;
import com.yj.mcsdk.module.sign.SignTaskInfo;
import com.yj.mcsdk.recycler.ItemBinder;
import com.yj.mcsdk.recycler.ItemWrapper;
import com.yj.mcsdk.util.EventBus;
import com.yj.mcsdk.util.PackageUtil;

import java.util.ArrayList;
import java.util.List;

public class CpaTaskRepository {
    private List<CpaTaskInfo> cpaTaskList = new ArrayList<>();
    private static int cpaCount = 0;
    private static int signCount = 0;
    private static int extraSignCount = 0;


    private List<ItemBinder> toCpaItems(List<CpaTaskInfo> cpaTasks) {
        return ItemWrapper.wrap(cpaTasks, new CpaTaskItemBinder());
    }

    private List<ItemBinder> toSignItems(List<SignTaskInfo> signTasks) {
        return ItemWrapper.wrap(signTasks, new CpaSignTaskBinder());
    }

    private void publishCpaRefresh(List<ItemBinder> items) {
        EventBus.getInstance().post("CPA_LIST_REFRESH_RESULT_KEY", items);
    }

    private void publishSignRefresh(List<ItemBinder> items) {
        EventBus.getInstance().post("SIGN_LIST_REFRESH_RESULT_KEY", items);
    }

    private void publishCpaLoad(List<ItemBinder> items) {
        EventBus.getInstance().post("CPA_LIST_LOAD_RESULT_KEY", items);
    }

    private void publishSignLoad(List<ItemBinder> items) {
        EventBus.getInstance().post("SIGN_LIST_LOAD_RESULT_KEY", items);
    }

    public void init() {
        refreshCpaAndSign();
    }

    public void refreshCpaAndSign() {
        final ArrayList<SignTaskInfo> signTasks = new ArrayList<>();
        TaskApi.getInstance().loadCpaTasks(new SdkCore.CpaListCallback() {
            @Override
            public void onCpaTasksLoaded(ArrayList<CpaTaskInfo> cpaTasks) {
                // Drops tasks whose package is already installed unless they are still underway.
                // i-- makes the next pass recheck slot i, which now holds the following task;
                // example: [A installed and not underway, B] removes A, and B, now at index 0, is
                // checked next.
                for (int i = 0; i < cpaTasks.size(); i ++) {
                    if (PackageUtil.isInstalled(cpaTasks.get(i).getPackageName())) {   //手机上已经下载了之后，不显示到列表界面
                        //下载完成了
                        if (!cpaTasks.get(i).isUnderway()) {
                            cpaTasks.remove(i);
                            i--;
                        }
                    }
                }
                publishCpaRefresh(toCpaItems(cpaTasks));
                // The sign request starts only after the CPA result has been posted.
                TaskApi.getInstance().loadSignInTasks(new SdkCore.SignListCallback() {
                    @Override
                    public void onSignTasksLoaded(ArrayList<SignTaskInfo> sign, ArrayList<SignTaskInfo> multi, ArrayList<SignTaskInfo> miss) {
                        // Groups are concatenated in the order sign, multi, miss, and each load
                        // overwrites the three static counts with the group sizes.
                        signTasks.addAll(sign);
                        signTasks.addAll(multi);
                        signTasks.addAll(miss);
                        cpaCount = sign.size();
                        signCount = multi.size();
                        extraSignCount = miss.size();
                        publishSignRefresh(toSignItems(signTasks));
                    }
                });
            }
        });
    }

    public void refreshCpaTasks() {
        TaskApi.getInstance().loadCpaTasks(new SdkCore.CpaListCallback() {
            @Override
            public void onCpaTasksLoaded(ArrayList<CpaTaskInfo> cpaTasks) {
                for (int i = 0; i < cpaTasks.size(); i ++) {
                    // Same filter as in refreshCpaAndSign: installed tasks stay only while
                    // underway, and i-- rechecks the slot the removal shifted.
                    if (PackageUtil.isInstalled(cpaTasks.get(i).getPackageName())) {   //手机上已经下载了之后，不显示到列表界面
                        //下载完成了
                        if (!cpaTasks.get(i).isUnderway()) {
                            cpaTasks.remove(i);
                            i--;
                        }
                    }
                }
                publishCpaRefresh(toCpaItems(cpaTasks));
            }
        });
    }

    public void refreshSignTasks() {
        final ArrayList<SignTaskInfo> signTasks = new ArrayList<>();
        TaskApi.getInstance().loadSignInTasks(new SdkCore.SignListCallback() {
            @Override
            public void onSignTasksLoaded(ArrayList<SignTaskInfo> sign, ArrayList<SignTaskInfo> multi, ArrayList<SignTaskInfo> miss) {
                signTasks.addAll(sign);
                signTasks.addAll(multi);
                signTasks.addAll(miss);
                cpaCount = sign.size();
                signCount = multi.size();
                extraSignCount = miss.size();
                publishSignRefresh(toSignItems(signTasks));
            }
        });
    }


    /**
     * Posts an empty list on the load-result key without making any request.
     */
    public void loadMoreCpa() {
        publishCpaLoad(new ArrayList<ItemBinder>());
    }

    public void loadMoreSign() {
        publishSignLoad(new ArrayList<ItemBinder>());
    }

    public int getCpaCount() {
        return cpaCount;
    }

    public int getSignCount() {
        return signCount;
    }

    public int getExtraSignCount() {
        return extraSignCount;
    }

    /**
     * Holds nothing to free; the activity calls it from onDestroy.
     */
    public void release() {
    }
}
