/*
 * Shows ASO tasks alone in one pull-to-refresh list, reusing the page layout and the fill and
 * no-network helpers of AsoAndCpaTaskListActivity. TaskListPresenter loads the tasks, and the rows
 * come back through EventBus under the ASO result key. pageFiller then writes them into the
 * adapter or turns the page into its empty state. A refresh starts on create, on pull and from the
 * empty state's button, and the presenter and subscriptions are released on destroy.
 */
package com.yj.mcsdk.module.aso.list;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yj.mcsdk.R;
import com.yj.mcsdk.base.BaseActivity2;
import com.yj.mcsdk.core.AppConfig;
import com.yj.mcsdk.module.asoandcpa.AsoAndCpaTaskListActivity;
import com.yj.mcsdk.recycler.ItemBinder;
import com.yj.mcsdk.recycler.TaskAdapter;
import com.yj.mcsdk.util.EventBus;
import com.yj.mcsdk.util.NetworkUtil;

import java.util.ArrayList;

/**
 * The ASO-only task list, fed by TaskListPresenter (TaskItemBinder rows). With boostTestMode set,
 * a row opens the ASO test page instead of the task detail (TaskNavigator).
 */
public class AsoTaskListActivity extends BaseActivity2 implements OnRefreshListener {
    /**
     * Because it is static, the setting is shared by every instance and stays in place across
     * openings of the page until it is changed.
     */
    public static boolean boostTestMode = false;

    private final TaskListPresenter presenter = new TaskListPresenter();
    private final TaskAdapter adapter = new TaskAdapter();
    private View page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppConfig.getInstance().applyTo(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mc_layout_task_fragment);
        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recycler.setAdapter(adapter);
        // The whole content root is the page handed to pageFiller and showNoNetwork, and those
        // helpers look up refresh, ll_empty and iv_nodata under it.
        page = findViewById(android.R.id.content);
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used; the list has no paging.
        refreshLayout.setEnableLoadMore(false);
        findViewById(R.id.tv_nodata).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });

        // bind(this) ties the subscription to this activity, so unregister(this) in onDestroy
        // drops it.
        EventBus.getInstance().subscribe("ASO_LIST_REFRESH_RESULT_KEY", new ArrayList<ItemBinder>(),
                AsoAndCpaTaskListActivity.pageFiller(page, adapter)).bind(this);
        refresh();
    }

    /**
     * Reloads the list; without a network the no-network state shows instead.
     */
    private void refresh() {
        if (NetworkUtil.isNetworkAvailable()) {
            presenter.refresh();
        } else {
            AsoAndCpaTaskListActivity.showNoNetwork(page);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
        EventBus.getInstance().unregister(this);
    }
}
