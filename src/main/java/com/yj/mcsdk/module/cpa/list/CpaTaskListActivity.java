/*
 * Hosts two swipeable task lists, CPA tasks on page 0 and sign-in tasks on page 1, under a tab bar
 * with an animated underline, plus an auto-scrolling ad banner above them. onCreate builds both
 * pages from one layout, subscribes to EventBus result keys and starts the banner load.
 * onPostCreate then asks CpaTaskRepository to load both lists, and the repository posts the
 * results back through those keys. Reload requests from pull-to-refresh, the CPA empty-state
 * button and an external refresh event go to the repository. The page currently shown in the
 * ViewPager decides which list a gesture or an offline state affects, and onDestroy unsubscribes
 * and stops the banner timer.
 */
package com.yj.mcsdk.module.cpa.list;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yj.mcsdk.R;
import com.yj.mcsdk.SdkCore;
import com.yj.mcsdk.TaskApi;
import com.yj.mcsdk.base.BaseActivity2;
import com.yj.mcsdk.core.AppConfig;
import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.module.ad.AdItem;
import com.yj.mcsdk.module.ad.AdPagerAdapter;
import com.yj.mcsdk.module.aso.list.AsoTaskInfoImpl;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.module.cpa.CpaTaskInfoImpl;
import com.yj.mcsdk.module.mytask.list.ready.ActivityReadyTask;
import com.yj.mcsdk.module.sign.SignTaskInfo;
import com.yj.mcsdk.recycler.ItemBinder;
import com.yj.mcsdk.recycler.TaskAdapter;
import com.yj.mcsdk.task.PageRouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yj.mcsdk.util.DrawableUtil;
import com.yj.mcsdk.util.EventBus;
import com.yj.mcsdk.util.Logger;
import com.yj.mcsdk.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class CpaTaskListActivity extends BaseActivity2 implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {
    private ImageView backButton;
    private TextView experienceTaskTab;
    private TextView signTaskTab;
    private View myTaskView;
    private View underlineView;
    private ViewPager viewPager;
    private ArrayList<View> pageViews;
    private RecyclerView cpaRecycler;
    private RecyclerView signRecycler;
    private View cpaPageView;
    private View signPageView;
    private LinearLayout cpaEmptyLayout;
    private LinearLayout signEmptyLayout;
    private ImageView cpaEmptyImage;
    private ImageView signEmptyImage;
    private TextView cpaEmptyText;
    private TextView signEmptyText;
    private TaskAdapter cpaAdapter = new TaskAdapter();
    private TaskAdapter signAdapter = new TaskAdapter();
    private View bannerLayout;
    private ViewPager guideViewPager;
    private LinearLayout guidePointLayout;
    private SmartRefreshLayout cpaRefreshLayout;
    private SmartRefreshLayout signRefreshLayout;
    private ImageView pointImage;
    private ImageView[] pointImages;
    /**
     * Does the loading but returns no lists; each shown load method posts its result to the
     * EventBus keys subscribed in registerEventListeners.
     */
    private CpaTaskRepository taskRepository = new CpaTaskRepository();
    private Animation indicatorAnimation=null;//tab指示器的动画
    private int underlineWidth;//导航条的宽度
    private DisplayMetrics displayMetrics;//当前显示屏的尺寸
    private int tabOffset;//tab的相对偏移
    private int tabSpacing;//两个tab之间的间距
    int indicatorOffset=0;//导航条的偏移量

    /**
     * One title per ad from the banner load; its size sets how many indicator dots exist and where
     * auto-scroll wraps back to 0.
     */
    private ArrayList<String> bannerTitles = new ArrayList<String>();
    /**
     * Runs the banner auto-scroll runnable on the looper of the thread that built the activity;
     * onDestroy clears every pending post.
     */
    private Handler handler = new Handler();
    /**
     * Page the auto-scroll last moved the banner to; it is advanced before each move.
     */
    private int bannerIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so its settings are applied to the activity before the base
        // class and setContentView run.
        AppConfig.getInstance().applyTo(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mc_activity_cpa_task_list);
        backButton = (ImageView) findViewById(R.id.iv_back);
        experienceTaskTab = (TextView) findViewById(R.id.tv_experience_task);
        signTaskTab = (TextView) findViewById(R.id.tv_sign_task);
        underlineView = (View) findViewById(R.id.iv_underline);
        myTaskView = findViewById(R.id.my_task);//跳转到我的任务页
        viewPager = (ViewPager)findViewById(R.id.viewPager);

        //图片轮播布局
        bannerLayout = findViewById(R.id.rl_banner);
        //轮播图片的ViewPager
        guideViewPager = (ViewPager) findViewById(R.id.guide_vp);
        //下方的圆点布局
        guidePointLayout = (LinearLayout) findViewById(R.id.guide_ll_point);
        backButton.setOnClickListener(this);
        experienceTaskTab.setOnClickListener(this);
        signTaskTab.setOnClickListener(this);
        myTaskView.setOnClickListener(this);

        // View.setBackground exists only from API 16, so on older devices the underline keeps its
        // layout background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            underlineView.setBackground(
                    DrawableUtil.createBackground(this, AppConfig.getInstance().getThemeColor(), 20));
        }

        LayoutInflater inflater = getLayoutInflater();
        // Both pages inflate the same layout with no parent, so their views share ids. Each lookup
        // goes through its own page view, and the ViewPager adapter attaches the views later.
        cpaPageView = inflater.inflate(R.layout.mc_layout_task_fragment, null);
        cpaEmptyLayout = (LinearLayout) cpaPageView.findViewById(R.id.ll_empty);
        cpaEmptyImage = (ImageView) cpaPageView.findViewById(R.id.iv_nodata);
        cpaEmptyImage.setImageResource(R.drawable.no_task_list);
        cpaEmptyText = (TextView) cpaPageView.findViewById(R.id.tv_nodata);
        // The empty-state text doubles as a refresh button; onClick routes it to
        // refreshCurrentPage.
        cpaEmptyText.setText("刷新");

        cpaRecycler = (RecyclerView) cpaPageView.findViewById(R.id.recycler);
        cpaRefreshLayout = (SmartRefreshLayout) cpaPageView.findViewById(R.id.refresh);
        cpaRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        cpaRecycler.setAdapter(cpaAdapter);
        cpaEmptyText.setOnClickListener(this);
        // This activity is registered under both listener types. onLoadMore() loads more and
        // onRefresh() refreshes, each acting only on the page currently on screen.
        cpaRefreshLayout.setOnLoadMoreListener(this);
        cpaRefreshLayout.setOnRefreshListener(this);

        signPageView = inflater.inflate(R.layout.mc_layout_task_fragment, null);
        signEmptyLayout = (LinearLayout) signPageView.findViewById(R.id.ll_empty);
        signEmptyImage = (ImageView) signPageView.findViewById(R.id.iv_nodata);
        // The sign page's empty image is set only when an empty result or an offline state
        // arrives.
        signEmptyText = (TextView) signPageView.findViewById(R.id.tv_nodata);

        signRecycler = (RecyclerView) signPageView.findViewById(R.id.recycler);
        signRefreshLayout = (SmartRefreshLayout) signPageView.findViewById(R.id.refresh);
        signRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        signRecycler.setAdapter(signAdapter);
        signEmptyText.setOnClickListener(this);
        signRefreshLayout.setOnLoadMoreListener(this);
        signRefreshLayout.setOnRefreshListener(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            cpaEmptyText.setBackground(
                    DrawableUtil.createBackground(this, AppConfig.getInstance().getThemeColor(), 25));
            signEmptyText.setBackground(
                    DrawableUtil.createBackground(this, AppConfig.getInstance().getThemeColor(), 25)
            );
        }

        // Page order is fixed: index 0 is CPA, index 1 is sign. onPageSelected, onClick,
        // onLoadMore(), onRefresh() and refreshCurrentPage all rely on it.
        pageViews = new ArrayList<View>();
        pageViews.add(cpaPageView);
        pageViews.add(signPageView);

        // Starts the banner request and subscribes the list listeners here; the list data itself
        // is first requested in onPostCreate.
        loadData();
        initTabs();

        // Serves the two prebuilt page views: instantiateItem attaches a view and returns it as
        // its own key, so isViewFromObject can match by identity.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() { return pageViews.size(); }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The view stays in pageViews, so the same instance is attached again when the
                // page comes back into range.
                container.removeView(pageViews.get(position));
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Example with tabOffset 240 and tabSpacing 540: selecting page 1 slides the
                // underline from 240 to 780, and selecting page 0 slides it back from 780 to 240.
                // indicatorOffset stores the end point so the next slide starts where this one
                // stopped.
                switch(position){
                    case 0:
                        experienceTaskTab.setSelected(true);
                        signTaskTab.setSelected(false);
                        indicatorAnimation=new TranslateAnimation(indicatorOffset, tabOffset,0,0);
                        indicatorOffset=tabOffset;
                        break;
                    case 1:
                        experienceTaskTab.setSelected(false);
                        signTaskTab.setSelected(true);
                        indicatorAnimation=new TranslateAnimation(indicatorOffset, tabSpacing+tabOffset,0,0);
                        indicatorOffset=tabSpacing+tabOffset;
                        break;
                }
                /**设置动画参数并执行动画*/
                indicatorAnimation.setFillAfter(true);//动画终止时停留在最后一帧
                indicatorAnimation.setDuration(200);// 动画时间
                underlineView.startAnimation(indicatorAnimation);//滚动条执行动画
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void loadData() {
        loadBanner();
        registerEventListeners();
    }

    /**
     * Subscribes three listeners tied to this activity through bind(this), which onDestroy removes
     * with unregister(this): CPA results, sign results and a bare refresh request.
     */
    private void registerEventListeners() {
        EventBus.getInstance().subscribe("CPA_LIST_REFRESH_RESULT_KEY", new ArrayList<ItemBinder>(), new EventBus.EventListener<List<ItemBinder>>() {
            @Override
            public void onEvent(List<ItemBinder> items) {
                // An empty result swaps the list for the empty state and resets the image to
                // no_task_list, replacing a no_network image left by refreshCurrentPage.
                if (items.isEmpty()) {
                    cpaRefreshLayout.setVisibility(View.GONE);
                    cpaRecycler.setVisibility(View.GONE);
                    cpaEmptyImage.setImageResource(R.drawable.no_task_list);
                    cpaEmptyLayout.setVisibility(View.VISIBLE);
                } else {
                    cpaRefreshLayout.setVisibility(View.VISIBLE);
                    cpaRecycler.setVisibility(View.VISIBLE);
                    cpaEmptyLayout.setVisibility(View.GONE);
                    List<ItemBinder> itemBinderData = cpaAdapter.getData();
                    // No previous data or a different item count means positions can't be
                    // compared, so the whole list is rebound.
                    if (itemBinderData == null || itemBinderData.size() != items.size()) {
                        cpaAdapter.setData(items);
                        cpaAdapter.notifyDataSetChanged();
                    } else {
                        cpaAdapter.setData(items);
                        cpaAdapter.notifyDataSetChanged();
                        // With equal counts the old list, taken before setData, is compared
                        // position by position; example: five items where only index 2 changed its
                        // surplus count give [2].
                        ArrayList<Integer> diffIndices = diffCpaItems(itemBinderData, items);
                        cpaAdapter.setData(items);
                        // If every position differs, one full notify is issued; otherwise only the
                        // changed rows are notified.
                        if (diffIndices.size() == items.size()) {
                            cpaAdapter.notifyDataSetChanged();
                        } else {
                            for (int i = 0; i < diffIndices.size(); i ++) {
                                cpaAdapter.notifyItemChanged(diffIndices.get(i));
                            }
                        }
                    }
                }
                // Ends the pull-to-refresh spinner and turns off load-more on this page after
                // every result, empty or not.
                cpaRefreshLayout.finishRefresh();
                cpaRefreshLayout.setEnableLoadMore(false);
            }
        }).bind(this);

        // Mirrors the CPA listener on the sign page, except that its diff compares only task ids.
        EventBus.getInstance().subscribe("SIGN_LIST_REFRESH_RESULT_KEY", new ArrayList<ItemBinder>(), new EventBus.EventListener<List<ItemBinder>>() {
            @Override
            public void onEvent(List<ItemBinder> items) {
                if (items.isEmpty()) {
                    signRefreshLayout.setVisibility(View.GONE);
                    signRecycler.setVisibility(View.GONE);
                    signEmptyImage.setImageResource(R.drawable.no_task_list);
                    signEmptyLayout.setVisibility(View.VISIBLE);
                } else {
                    signRefreshLayout.setVisibility(View.VISIBLE);
                    signRecycler.setVisibility(View.VISIBLE);
                    signEmptyLayout.setVisibility(View.GONE);
                    List<ItemBinder> itemBinderData = signAdapter.getData();
                    if (itemBinderData == null || itemBinderData.size() != items.size()) {
                        signAdapter.setData(items);
                        signAdapter.notifyDataSetChanged();
                    } else {
                        signAdapter.setData(items);
                        signAdapter.notifyDataSetChanged();
                        ArrayList<Integer> diffIndices = diffSignItems(itemBinderData, items);
                        signAdapter.setData(items);
                        if (diffIndices.size() == items.size()) {
                            signAdapter.notifyDataSetChanged();
                        } else {
                            for (int i = 0; i < diffIndices.size(); i ++) {
                                signAdapter.notifyItemChanged(diffIndices.get(i));
                            }
                        }
                    }
                }
                signRefreshLayout.finishRefresh();
                signRefreshLayout.setEnableLoadMore(false);
            }
        }).bind(this);

        // Any String posted on this key triggers the same reload as the CPA empty-state button,
        // including its offline handling.
        EventBus.getInstance().subscribe("CPA_LIST_REFRESH_KEY", String.class, new EventBus.EventListener<String>() {
            @Override
            public void onEvent(String data) {
                refreshCurrentPage();
            }
        }).bind(this);
    }

    private void loadBanner() {
        // Fills the banner from the ad list the callback returns.
        TaskApi.getInstance().loadAdsAndTasks(0, 5, new SdkCore.AdListCallback() {
            @Override
            public void onListsLoaded(final ArrayList<AdItem> list,
                                      final AsoTaskInfoImpl asoTask, final CpaTaskInfoImpl cpaTask) {
                // No ads hides the whole banner area, and no indicators or auto-scroll are set up.
                if (list.isEmpty()) {
                    bannerLayout.setVisibility(View.GONE);
                } else {
                    bannerLayout.setVisibility(View.VISIBLE);
                    // loadBanner runs once per activity, from loadData, so bannerTitles ends up
                    // with one entry per ad of this load.
                    for (int i = 0; i < list.size(); i ++) {
                        bannerTitles.add(list.get(i).getTitle());
                    }
                    guideViewPager.setAdapter(new AdPagerAdapter(AppContext.getContext(), list));

                    // Indicators are sized from bannerTitles, so the titles must be collected
                    // first; the auto-scroll then makes its first move 3000 ms later.
                    initBannerIndicators();
                    startBannerAutoScroll();

                    guideViewPager.addOnPageChangeListener(
                            new ViewPager.OnPageChangeListener() {

                                @Override
                                public void onPageSelected(int arg0) {
                                    // 改变图片下的圆点
                                    int len = bannerTitles.size();
                                    // Marks the dot of the selected page and resets every other
                                    // dot; example with three ads and arg0 1: dot 1 gets
                                    // is_selected, and dots 0 and 2 get no_selected.
                                    for (int i = 0; i < len; i++) {
                                        pointImages[arg0]
                                                .setBackgroundResource(R.drawable.is_selected);
                                        if (arg0 != i) {
                                            pointImages[i]
                                                    .setBackgroundResource(R.drawable.no_selected);
                                        }
                                    }
                                }

                                @Override
                                public void onPageScrolled(int arg0, float arg1,
                                                           int arg2) {
                                }

                                @Override
                                public void onPageScrollStateChanged(int arg0) {
                                }
                            });
                }
            }
        });
    }

    /**
     * Creates one dot per banner title in guidePointLayout, with the first one selected. With a
     * single ad no dots are added and the array stays unfilled.
     */
    private void initBannerIndicators() {
        pointImages = new ImageView[bannerTitles.size()];

        if(bannerTitles.size() > 1) {
            for (int i = 0; i < bannerTitles.size(); i++) {
                pointImage = new ImageView(this);
                // Dots are 20x20 with 20 px side margins; these are raw pixels, not dp.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
                layoutParams.setMargins(20, 0, 20, 0);
                pointImage.setLayoutParams(layoutParams);
                pointImage.setPadding(30, 0, 30, 0);
                pointImages[i] = pointImage;
                if (i == 0) {
                    pointImage.setBackgroundResource(R.drawable.is_selected); // 默认第一个是选中状态
                } else {
                    pointImage.setBackgroundResource(R.drawable.no_selected); // 其他的是没选中状态
                }

                guidePointLayout.addView(pointImages[i]);
            }
        }
    }

    /**
     * 启动广告计时器
     */
    private void startBannerAutoScroll() {
        // Each run moves the banner one page forward and reposts itself, so the banner advances
        // every 3000 ms until onDestroy clears the handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bannerIndex++;
                int size = bannerTitles.size();
                // Wraps past the last ad: with three ads the shown index goes 1, 2, 0, 1 and so
                // on.
                if (bannerIndex >= size) {
                    bannerIndex = 0;
                }

                guideViewPager.setCurrentItem(bannerIndex, true);
                handler.postDelayed(this, 3000);
            }
        }, 3000);
    }

    /**
     * Returns the positions whose CPA item differs between the old and new lists, comparing id,
     * underway flag, surplus count and locked task id at the same index; positions past the old
     * list's end count as changed. Each item is cast to CpaTaskInfo, which matches the binders the
     * repository builds with toCpaItems.
     */
    private ArrayList<Integer> diffCpaItems(List<ItemBinder> oldItems, List<ItemBinder> newItems) {
        ArrayList<Integer> diffIndices = new ArrayList<Integer>();
        for (int i = 0; i < newItems.size(); i ++) {
            if (oldItems == null || i >= oldItems.size()) {
                diffIndices.add(i);
            } else {
                CpaTaskInfo newInfo = (CpaTaskInfo) newItems.get(i).getItem();
                CpaTaskInfo oldInfo = (CpaTaskInfo) oldItems.get(i).getItem();
                if (newInfo.getId() != oldInfo.getId()|| newInfo.isUnderway() != oldInfo.isUnderway() || newInfo.getSurplusCount() != oldInfo.getSurplusCount() || newInfo.getLockedTaskId() != oldInfo.getLockedTaskId()) {
                    diffIndices.add(i);
                }
            }
        }
        return diffIndices;
    }

    /**
     * Same position-by-position diff for sign tasks, where only a different task id marks a row as
     * changed; items are cast to SignTaskInfo, as built by the repository's toSignItems.
     */
    private ArrayList<Integer> diffSignItems(List<ItemBinder> oldItems, List<ItemBinder> newItems) {
        ArrayList<Integer> diffIndices = new ArrayList<Integer>();
        for (int i = 0; i < newItems.size(); i ++) {
            if (oldItems == null || i >= oldItems.size()) {
                diffIndices.add(i);
            } else {
                SignTaskInfo newInfo = (SignTaskInfo) newItems.get(i).getItem();
                SignTaskInfo oldInfo = (SignTaskInfo) oldItems.get(i).getItem();
                if (newInfo.getTaskId() != oldInfo.getTaskId()) {
                    diffIndices.add(i);
                }
            }
        }
        return diffIndices;
    }

    private void initTabs(){
        // Posted so it runs after the first layout pass, when getWidth returns the underline's
        // laid-out width rather than 0.
        underlineView.post(new Runnable() {
            @Override
            public void run() {
                //测量底部导航条
                int width = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
                int height = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
                underlineView.measure(width, height);

                //获取底部导航栏宽度
                underlineWidth = underlineView.getWidth();
                //获取分辨率宽度
                displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int screenWidth = displayMetrics.widthPixels;


                //界面一的tab的相对偏移
                tabOffset=(screenWidth/2-underlineWidth)/2;
                //导航条移动的距离=两个tab之间的间距=tabOffset*2+导航条的宽度
                tabSpacing=tabOffset*2+underlineWidth;
                // A zero-distance animation with fill-after parks the underline at tabOffset; its
                // position is only ever moved through these animations.
                indicatorAnimation=new TranslateAnimation(tabOffset,tabOffset,0,0);
                indicatorOffset=tabOffset;

                /**设置动画参数并执行动画*/
                indicatorAnimation.setFillAfter(true);//动画终止时停留在最后一帧
                indicatorAnimation.setDuration(200);// 动画时间
                underlineView.startAnimation(indicatorAnimation);//滚动条执行动画
            }
        });

        viewPager.setCurrentItem(0);//设置当前界面为第一个界面
        experienceTaskTab.setSelected(true);//设置第一个按钮的选择效果
        signTaskTab.setSelected(false);//第二个按钮取消选中效果
    }

    @Override
    public void onClick(View view) {
        // Dispatches every click this activity listens to by comparing the view with the stored
        // fields.
        if (view == backButton) {
            this.finish();
        } else if (view == cpaEmptyText) {
            refreshCurrentPage();
            Logger.getInstance().debug(getString(R.string.load_task_list));
        } else if (view == experienceTaskTab || view == signEmptyText) {
            viewPager.setCurrentItem(0);
        } else if (view == signTaskTab) {
            viewPager.setCurrentItem(1);
        } else if (view == myTaskView) {
            PageRouter.create("MYTASK_PAGE")
                    .addAction(new ActivityReadyTask())
                    .build()
                    .start();
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has registered the result listeners, so the first CPA and sign
        // results posted by the repository have subscribers.
        taskRepository.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        taskRepository.release();
        EventBus.getInstance().unregister(this);
        // Removes the pending auto-scroll runnable; because it reposts itself, it would otherwise
        // keep running after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Both pages' refresh layouts share this listener, so the pager's current page picks which
        // list to extend.
        if (viewPager.getCurrentItem() == 0) {
            taskRepository.loadMoreCpa();
        } else if (viewPager.getCurrentItem() == 1) {
            taskRepository.loadMoreSign();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reloads only the list on the current page, unlike refreshCurrentPage, which reloads both
        // when online.
        if (viewPager.getCurrentItem() == 0) {
            taskRepository.refreshCpaTasks();
        } else if (viewPager.getCurrentItem() == 1) {
            taskRepository.refreshSignTasks();
        }

    }

    /**
     * Online, asks the repository for both lists, whose results arrive on the two result keys.
     * Offline, nothing is requested and only the current page switches to the empty state with the
     * no_network image.
     */
    private void refreshCurrentPage() {
        if (NetworkUtil.isNetworkAvailable()) {
            taskRepository.refreshCpaAndSign();
        } else {
            if (viewPager.getCurrentItem() == 0) {
                cpaRefreshLayout.setVisibility(View.GONE);
                cpaEmptyLayout.setVisibility(View.VISIBLE);
                cpaEmptyImage.setImageResource(R.drawable.no_network);
            } else if (viewPager.getCurrentItem() == 1) {
                signRefreshLayout.setVisibility(View.GONE);
                signEmptyLayout.setVisibility(View.VISIBLE);
                signEmptyImage.setImageResource(R.drawable.no_network);
            }
        }
    }
}
