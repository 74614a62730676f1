/*
 * Shows the user's tasks on three swipeable pages (auditing, complete, fail), with a tab label per
 * page and an underline that slides under the selected tab. onCreate inflates one shared page
 * layout three times and gives each page its own RecyclerView and TaskAdapter. loadTaskLists
 * subscribes one EventBus listener per page. onPostCreate then asks TaskListLoader to fetch; the
 * loader posts each result list under the matching key, and the listener fills that list or shows
 * its empty layout. The underline's x positions are worked out after layout by dividing the screen
 * width into three. Every page change animates the underline from the last stored x to the new
 * tab's x.
 */
package com.yj.mcsdk.module.mytask.list;

import android.os.Build;
import android.os.Bundle;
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
import com.yj.mcsdk.base.BaseActivity2;
import com.yj.mcsdk.core.AppConfig;
import com.yj.mcsdk.recycler.ItemBinder;
import com.yj.mcsdk.recycler.TaskAdapter;
import com.yj.mcsdk.util.DrawableUtil;
import com.yj.mcsdk.util.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyTaskActivity extends BaseActivity2 implements View.OnClickListener {
    private ImageView backButton;
    private ViewPager viewPager;
    private TextView auditingTab;
    private TextView completeTab;
    private TextView failTab;
    private View underline;
    private TextView auditingEmptyText;
    private ImageView auditingEmptyIcon;
    private RecyclerView auditingList;
    private LinearLayout auditingEmptyLayout;
    private TextView completeEmptyText;
    private ImageView completeEmptyIcon;
    private RecyclerView completeList;
    private LinearLayout completeEmptyLayout;
    private TextView failEmptyText;
    private ImageView failEmptyIcon;
    private RecyclerView failList;
    private LinearLayout failEmptyLayout;
    // 任务列表适配器
    private TaskAdapter auditingAdapter = new TaskAdapter();  // 审核中列表
    private TaskAdapter completeAdapter = new TaskAdapter();  // 已完成列表
    private TaskAdapter failAdapter = new TaskAdapter();      // 失败列表
    // 任务列表加载器
    private TaskListLoader taskLoader = new TaskListLoader();

    private ArrayList<View> pageViews;
    private int underlineWidth;
    private DisplayMetrics metrics;
    private int screenWidth;
    private Animation indicatorAnimation = null;
    private int tabSpacing;
    private int tabOffset;
    int indicatorX = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppConfig.getInstance().applyTo(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mc_activity_mine_task);
        // Tab 列表
        backButton = findViewById(R.id.iv_back);
        auditingTab = findViewById(R.id.tv_auditing);
        completeTab = findViewById(R.id.tv_complete);
        failTab = findViewById(R.id.tv_fail);
        underline = findViewById(R.id.iv_underline);
        viewPager = findViewById(R.id.viewPager);
        backButton.setOnClickListener(this);
        auditingTab.setOnClickListener(this);
        completeTab.setOnClickListener(this);
        failTab.setOnClickListener(this);
        // View.setBackground exists only from API 16 (JELLY_BEAN), so on older devices the
        // underline keeps the background from its layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // 设置指示器的颜色
            underline.setBackground(DrawableUtil.createBackground(this, AppConfig.getInstance().getThemeColor(),
                    20));
        }
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null parent, so the page stays detached until the pager adapter adds it
        // to the container.
        View auditingView = inflater.inflate(R.layout.mc_layout_mine_task_fragment, null);
        auditingEmptyLayout = auditingView.findViewById(R.id.ll_empty);
        auditingEmptyIcon = auditingView.findViewById(R.id.iv_nodata);
        auditingEmptyText = auditingView.findViewById(R.id.tv_nodata);
        auditingList = auditingView.findViewById(R.id.recycler);
        LinearLayoutManager auditingLayoutManager = new LinearLayoutManager(this);
        auditingLayoutManager.setOrientation(LinearLayout.VERTICAL);
        auditingList.setLayoutManager(auditingLayoutManager);
        auditingList.setAdapter(auditingAdapter);
        // Tapping the empty-state text closes the screen, just as the back button does (see
        // onClick).
        auditingEmptyText.setOnClickListener(this);

        View completeView = inflater.inflate(R.layout.mc_layout_mine_task_fragment, null);
        completeEmptyLayout = completeView.findViewById(R.id.ll_empty);
        completeEmptyIcon = completeView.findViewById(R.id.iv_nodata);
        completeEmptyText = completeView.findViewById(R.id.tv_nodata);
        completeList = completeView.findViewById(R.id.recycler);
        LinearLayoutManager completeLayoutManager = new LinearLayoutManager(this);
        completeLayoutManager.setOrientation(LinearLayout.VERTICAL);
        completeList.setLayoutManager(completeLayoutManager);
        completeList.setAdapter(completeAdapter);
        completeEmptyText.setOnClickListener(this);

        View failView = inflater.inflate(R.layout.mc_layout_mine_task_fragment, null);
        failEmptyLayout = failView.findViewById(R.id.ll_empty);
        failEmptyIcon = failView.findViewById(R.id.iv_nodata);
        failEmptyText = failView.findViewById(R.id.tv_nodata);
        failList = failView.findViewById(R.id.recycler);
        LinearLayoutManager failLayoutManager = new LinearLayoutManager(this);
        failLayoutManager.setOrientation(LinearLayout.VERTICAL);
        failList.setLayoutManager(failLayoutManager);
        failList.setAdapter(failAdapter);
        failEmptyText.setOnClickListener(this);
        // 设置空白页文字的背景
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            auditingEmptyText.setBackground(DrawableUtil.createBackground(this, AppConfig.getInstance().getThemeColor(),
                    25));
            completeEmptyText.setBackground(DrawableUtil.createBackground(this, AppConfig.getInstance().getThemeColor(),
                    25));
            failEmptyText.setBackground(DrawableUtil.createBackground(this, AppConfig.getInstance().getThemeColor(),
                    25));
        }
        // The order here fixes the page indexes 0 auditing, 1 complete and 2 fail, which
        // onPageSelected and onClick rely on.
        pageViews = new ArrayList<>();
        pageViews.add(auditingView);
        pageViews.add(completeView);
        pageViews.add(failView);
        // The listeners must be registered here, before onPostCreate starts the load, or the
        // posted lists would have no subscriber.
        loadData();

        // initIndicator queues the underline measurement and marks the first tab selected.
        initIndicator();

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Only detaches the view: the three pages live in pageViews for the whole
                // activity, so their lists and adapters survive being scrolled out of the pager.
                container.removeView(pageViews.get(position));
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The page view itself is returned as the key object, which is why
                // isViewFromObject can compare by identity.
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }


            @Override
            public void onPageSelected(int position) {

                // 参数分别是X起始位置，X结束位置，Y起始位置和Y结束位置
                switch (position) {
                    case 0:
                        auditingTab.setSelected(true);
                        completeTab.setSelected(false);
                        failTab.setSelected(false);
                        // Each case animates from indicatorX, where the last animation ended, to
                        // the target tab and then stores that target. For example, a 1080 px
                        // screen with a 60 px underline gives tabOffset 150 and tabSpacing 360, so
                        // the targets are 150, 510 and 870.
                        indicatorAnimation = new TranslateAnimation(indicatorX, tabOffset, 0, 0);
                        indicatorX = tabOffset;
                        break;
                    case 1:
                        auditingTab.setSelected(false);
                        completeTab.setSelected(true);
                        failTab.setSelected(false);
                        indicatorAnimation = new TranslateAnimation(indicatorX, tabSpacing + tabOffset, 0, 0);
                        indicatorX = tabSpacing + tabOffset;
                        break;
                    case 2:
                        auditingTab.setSelected(false);
                        completeTab.setSelected(false);
                        failTab.setSelected(true);
                        indicatorAnimation = new TranslateAnimation(indicatorX, tabSpacing * 2 + tabOffset, 0, 0);
                        indicatorX = tabSpacing * 2 + tabOffset;
                        break;
                    default:
                        break;
                }

                // 设置indicator 动画时间
                indicatorAnimation.setFillAfter(true);
                // FillAfter keeps the underline drawn at the end x once the 200 ms run ends. The
                // view's layout position never moves, which is why indicatorX has to track the
                // drawn position.
                indicatorAnimation.setDuration(200);
                underline.setAnimation(indicatorAnimation);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Only delegates to loadTaskLists.
     */
    private void loadData() {
        loadTaskLists();

    }

    private void loadTaskLists() {
        // Each of the three subscriptions follows the same pattern, and bind(this) ties it to this
        // activity so that unregister(this) in onDestroy removes it. The listener casts the posted
        // object to a list of item binders.
        EventBus.getInstance().subscribe(
                "MYTASK_AUDITING_LIST_REFRESH_RESULT_KEY",
                new ArrayList<ItemBinder>(),
                new EventBus.EventListener() {
                    @Override
                    public void onEvent(Object o) {
                        showItems((List) o);
                    }

                    public void showItems(List<ItemBinder> items) {
                        // On an empty list the adapter is left as it was, and the page shows the
                        // empty layout instead of the list.
                        if (items.isEmpty()) {
                            auditingList.setVisibility(View.GONE);
                            auditingEmptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            auditingList.setVisibility(View.VISIBLE);
                            auditingEmptyLayout.setVisibility(View.GONE);
                            auditingAdapter.setData(items);
                            auditingAdapter.notifyDataSetChanged();
                        }
                    }
                }
        ).bind(this);

        EventBus.getInstance().subscribe(
                "MYTASK_COMPLETE_LIST_REFRESH_RESULT_KEY",
                new ArrayList<ItemBinder>(),
                new EventBus.EventListener() {
                    @Override
                    public void onEvent(Object o) {
                        showItems((List) o);
                    }

                    public void showItems(List<ItemBinder> items) {
                        if (items.isEmpty()) {
                            completeList.setVisibility(View.GONE);
                            completeEmptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            completeList.setVisibility(View.VISIBLE);
                            completeEmptyLayout.setVisibility(View.GONE);
                            completeAdapter.setData(items);
                            completeAdapter.notifyDataSetChanged();
                        }
                    }
                }
        ).bind(this);

        EventBus.getInstance().subscribe(
                "MYTASK_FAIL_LIST_REFRESH_RESULT_KEY",
                new ArrayList<ItemBinder>(),
                new EventBus.EventListener() {
                    @Override
                    public void onEvent(Object o) {
                        showItems((List) o);
                    }

                    public void showItems(List<ItemBinder> items) {
                        if (items.isEmpty()) {
                            failList.setVisibility(View.GONE);
                            failEmptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            failList.setVisibility(View.VISIBLE);
                            failEmptyLayout.setVisibility(View.GONE);
                            failAdapter.setData(items);
                            failAdapter.notifyDataSetChanged();
                        }
                    }
                }
        ).bind(this);
    }

    /**
     * 初始化指示器的位置并选中第一页
     */
    private void initIndicator() {
        // 在布局完成后获取指示器的宽度
        underline.post(new Runnable() {
            @Override
            public void run() {
                // 测量指示器
                int uw = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int uh = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                underline.measure(uw, uh);

                // Runs inside underline.post, so it runs on the UI thread after onCreate returns,
                // by which time the underline normally has its laid-out width.
                underlineWidth = underline.getWidth();
                metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                screenWidth = metrics.widthPixels;

                // 3等分屏幕
                int tabCount = 3;
                // The underline is centred in the first third of the screen, and tabSpacing is one
                // full third. For example, a 1080 px screen with a 60 px underline gives (360 −
                // 60) / 2 = 150 for tabOffset and 150·2 + 60 = 360 for tabSpacing.
                tabOffset = (screenWidth / tabCount - underlineWidth) / 2;// 指示器左上角的初始位置
                tabSpacing = tabOffset * 2 + underlineWidth;// tab间的间距

                // Going from tabOffset to tabOffset places the underline under the first tab with
                // no visible motion, and it seeds indicatorX for the first page change.
                indicatorAnimation = new TranslateAnimation(tabOffset, tabOffset, 0, 0);
                indicatorX = tabOffset;
                indicatorAnimation.setFillAfter(true);
                indicatorAnimation.setDuration(200);

                underline.setAnimation(indicatorAnimation);
            }
        });

        // 默认选中第一页
        viewPager.setCurrentItem(0);
        // The tab selection states are set directly here rather than left to onPageSelected.
        auditingTab.setSelected(true);
        completeTab.setSelected(false);
        failTab.setSelected(false);
    }

    @Override
    public void onClick(View view) {
        // The back button and all three empty-state texts close the activity, and each tab jumps
        // to its page index.
        if (view == backButton || view == auditingEmptyText || view == completeEmptyText || view == failEmptyText) {
            finish();
        } else if (view == auditingTab) {
            // 点击等待审核的 Tab 后，放入第一页
            viewPager.setCurrentItem(0);
        } else if (view == completeTab) {
            // 点击已完成的 Tab 后，放入第二页
            viewPager.setCurrentItem(1);
        } else if (view == failTab) {//失败的任务
            // 点击失败的 Tab 后，放入第三页
            viewPager.setCurrentItem(2);
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The load starts here, after onCreate has registered the three EventBus listeners.
        taskLoader.loadTasks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loader is released and this activity's EventBus subscriptions are dropped, so later
        // posts do not reach destroyed views.
        taskLoader.release();
        EventBus.getInstance().unregister(this);
    }
}
