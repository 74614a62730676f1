/*
 * Builds a three-page pager of task lists, one page for each key in RESULT_KEYS, with the matching
 * tab at the same index. Each page gets its own adapter, subscribed through pageFiller to the rows
 * that AsoAndCpaListManager posts on EventBus, so loading and showing stay apart. Pull-to-refresh
 * reloads only the visible page's list, while creation, the empty-state button and the reload
 * events reload all three. Every subscription is bound to the activity and dropped in onDestroy.
 */
package com.yj.mcsdk.module.asoandcpa;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yj.mcsdk.R;
import com.yj.mcsdk.base.BaseActivity2;
import com.yj.mcsdk.core.AppConfig;
import com.yj.mcsdk.module.mytask.list.ready.ActivityReadyTask;
import com.yj.mcsdk.recycler.ItemBinder;
import com.yj.mcsdk.recycler.TaskAdapter;
import com.yj.mcsdk.task.PageRouter;
import com.yj.mcsdk.util.EventBus;
import com.yj.mcsdk.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The task list that SdkCore.showAsoList() opens: ASO, CPA and sign-in tasks on three pages, fed by
 * AsoAndCpaListManager through EventBus, with pull-to-refresh, empty and no-network states and a
 * "my tasks" button.
 */
public class AsoAndCpaTaskListActivity extends BaseActivity2 implements View.OnClickListener, OnRefreshListener {
    /**
     * Order matters: index 0 is ASO, 1 is CPA and 2 is sign-in, matching the tab order and the
     * branches of onRefresh.
     */
    private static final String[] RESULT_KEYS = {"ASO_LIST_REFRESH_RESULT_KEY", "CPA_LIST_REFRESH_RESULT_KEY", "SIGN_LIST_REFRESH_RESULT_KEY"};

    private final AsoAndCpaListManager listManager = new AsoAndCpaListManager();
    /**
     * pageViews and tabs are parallel lists, so entry i of each belongs to page i.
     */
    private final List<View> pageViews = new ArrayList<>();
    private final List<TextView> tabs = new ArrayList<>();
    private ViewPager viewPager;
    private View backButton;
    private View myTaskView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppConfig.getInstance().applyTo(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mc_activity_aso_cpa_task_list);
        backButton = findViewById(R.id.iv_back);
        myTaskView = findViewById(R.id.my_task);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabs.add((TextView) findViewById(R.id.tv_aso_task));
        tabs.add((TextView) findViewById(R.id.tv_experience_task));
        tabs.add((TextView) findViewById(R.id.tv_sign_task));
        backButton.setOnClickListener(this);
        myTaskView.setOnClickListener(this);

        LayoutInflater inflater = getLayoutInflater();
        // tabs must hold at least as many entries as RESULT_KEYS, since tabs.get(i) is called for
        // each key.
        for (int i = 0; i < RESULT_KEYS.length; i++) {
            tabs.get(i).setOnClickListener(this);
            // The page is inflated with no parent, so the pager adds it to its container itself in
            // instantiateItem.
            View page = inflater.inflate(R.layout.mc_layout_task_fragment, null);
            pageViews.add(page);
            final TaskAdapter adapter = new TaskAdapter();
            RecyclerView recycler = (RecyclerView) page.findViewById(R.id.recycler);
            recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            recycler.setAdapter(adapter);
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) page.findViewById(R.id.refresh);
            // All three refresh layouts share this activity as listener, and onRefresh picks the
            // list from the pager's current page, not from the layout that fired.
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setEnableLoadMore(false);
            // The empty state's button reloads the lists.
            page.findViewById(R.id.tv_nodata).setOnClickListener(this);

            // Each page has its own adapter and its own subscription, so one list's result
            // repaints only its own page.
            EventBus.getInstance().subscribe(RESULT_KEYS[i], new ArrayList<ItemBinder>(), pageFiller(page, adapter)).bind(this);
        }

        // An abandoned task (ListRefreshTask) asks the lists to reload.
        EventBus.EventListener<String> reload = new EventBus.EventListener<String>() {
            @Override
            public void onEvent(String data) {
                refreshAll();
            }
        };
        // One listener serves both keys, and either key reloads all three lists, not just the
        // matching one.
        EventBus.getInstance().subscribe("ASO_LIST_REFRESH_KEY", String.class, reload).bind(this);
        EventBus.getInstance().subscribe("CPA_LIST_REFRESH_KEY", String.class, reload).bind(this);

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The pages are the prebuilt views themselves, so the view is returned as the key
                // and isViewFromObject compares by identity.
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView(pageViews.get(position));
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swiping keeps the tab highlight in step with the visible page.
                selectTab(position);
            }
        });
        // Page 0 starts selected because the pager opens on it.
        selectTab(0);
        refreshAll();
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == position);
        }
    }

    /**
     * Reloads the three lists; without a network every page shows the no-network state instead.
     */
    private void refreshAll() {
        if (NetworkUtil.isNetworkAvailable()) {
            // With a network the manager reloads every list, and its results arrive later through
            // the page subscriptions.
            listManager.refreshAll();
            return;
        }
        for (View page : pageViews) {
            showNoNetwork(page);
        }
    }

    /**
     * Fills a task page (mc_layout_task_fragment) with a list's rows, or shows its empty state when there are none.
     */
    public static EventBus.EventListener<List<ItemBinder>> pageFiller(final View page, final TaskAdapter adapter) {
        // For example, an empty list shows ll_empty with the no-task image and hides the refresh
        // layout, while a list of three rows does the reverse and hands the rows to the adapter;
        // in both cases the pull spinner is stopped first.
        return new EventBus.EventListener<List<ItemBinder>>() {
            @Override
            public void onEvent(List<ItemBinder> items) {
                SmartRefreshLayout refreshLayout = (SmartRefreshLayout) page.findViewById(R.id.refresh);
                refreshLayout.finishRefresh();
                ((ImageView) page.findViewById(R.id.iv_nodata)).setImageResource(R.drawable.no_task_list);
                page.findViewById(R.id.ll_empty).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                refreshLayout.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
                // notifyDataSetChanged redraws every row, since the whole list is replaced at
                // once.
                adapter.setData(items);
                adapter.notifyDataSetChanged();
            }
        };
    }

    /** A task page's no-network state. */
    public static void showNoNetwork(View page) {
        ((SmartRefreshLayout) page.findViewById(R.id.refresh)).finishRefresh();
        // Hides the list and shows the empty block; only the image differs from pageFiller's empty
        // state, using the no-network picture instead of the no-task one.
        page.findViewById(R.id.refresh).setVisibility(View.GONE);
        page.findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
        ((ImageView) page.findViewById(R.id.iv_nodata)).setImageResource(R.drawable.no_network);
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        } else if (view == myTaskView) {
            // "My tasks" opens a new PageRouter route whose only action is ActivityReadyTask.
            PageRouter.create("MYTASK_PAGE")
                    .addAction(new ActivityReadyTask())
                    .build()
                    .start();
        } else if (tabs.contains(view)) {
            // A tab click moves the pager, and onPageSelected then updates the tab highlight.
            viewPager.setCurrentItem(tabs.indexOf(view));
        } else {
            // Any other click here comes from a page's empty-state button, which reloads all the
            // lists.
            refreshAll();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Offline, refreshAll puts every page into the no-network state and stops all their
        // spinners.
        if (!NetworkUtil.isNetworkAvailable()) {
            refreshAll();
        } else if (viewPager.getCurrentItem() == 0) {
            listManager.refreshAsoList();
        } else if (viewPager.getCurrentItem() == 1) {
            listManager.refreshCpaList();
        } else {
            // Any page index other than 0 or 1, here only 2, reloads the sign-in list.
            listManager.refreshSignList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every subscription bound to this activity, including the page subscriptions and
        // the reload ones.
        EventBus.getInstance().unregister(this);
    }
}
