/*
 * Hosts four tab fragments behind a custom bottom bar, each fragment supplied by a provider
 * injected from another module. initView collects the fragments into a list indexed by tab
 * position and wires bar clicks to switchFragment. switchFragment hides the current fragment and
 * shows or adds the next one under the tag "fragment" plus the position. The selected position is
 * saved in onSaveInstanceState and reapplied in onRestoreInstanceState, and EventBus messages can
 * move the bar to tabs 1 to 3.
 */
package com.jr.core.main;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.jr.core.main.mvvm.factory.MainViewModelFactory;
import com.jr.core.main.mvvm.viewmodel.MainViewModel;
import com.jr.core.main.view.ImgTxtBottomLinearLayout;
import com.jr.frame.common.event.MessageEvent;
import com.jr.frame.common.activity.ActivityManager2;
import com.jr.frame.common.provider.HomeFragmentProvider;
import com.jr.frame.common.provider.MineFragmentProvider;
import com.jr.frame.common.provider.TaskFragmentProvider;
import com.jr.frame.common.provider.VideoFragmentProvider;
import com.jr.frame.common.mvvm.BaseMvvmActivity;
import com.jr.utils.StatusBarUtils;
import com.jr.utils.back.BackHandlerHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 功能：主界面(Activity + LiveData + Viewmodel)
 **/
@Route(path = "/recipe/main", name = "菜谱主页")
public class MainActivity extends BaseMvvmActivity<ViewDataBinding, MainViewModel> {


    /**
     * These fields are package-private so the ARouter injector can assign them, and the null
     * checks in initView allow any of them to be missing.
     */
    @Autowired(name = "/moduleHome/HomeFragment")
    HomeFragmentProvider homeFragment;

    @Autowired(name = "/moduleCoreVideo/VideoDetailsFragment")
    VideoFragmentProvider videoDetailsFragment;

    @Autowired(name = "/moduleGameTaskCenter/TaskCenterFragment")
    TaskFragmentProvider taskCenterFragment;

    @Autowired(name = "/moduleMine/MineFragment")
    MineFragmentProvider mineFragment;

    private List<Fragment> fragments;
    private ImgTxtBottomLinearLayout bottomBar;
    private Fragment homeTab, videoTab, taskTab, mineTab;

    /**
     * Kept so that initView can tell a fresh start (null) from a recreation.
     */
    private Bundle savedState;
    private Fragment nextFragment;
    private Fragment currentFragment;
    /**
     * The tab shown last. It starts at 0, keys the lookup of the current fragment by tag, and is
     * saved as "last_position".
     */
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedState = savedInstanceState;
    }


    @Override
    public int getLayoutRes() {
        return R.layout.activity_main_cp;
    }

    @Override
    public Class<MainViewModel> getViewModelClass() {
        return MainViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory createViewModelFactory() {
        return MainViewModelFactory.getInstance(getApplication());
    }

    @Override
    public void initView() {
        StatusBarUtils.INSTANCE.transparencyBar(this, true);

        bottomBar = findViewById(R.id.cp_navigation);

        if (homeFragment != null) {
            homeTab = homeFragment.getFragment();
        }
        if (videoDetailsFragment != null) {
            videoTab = videoDetailsFragment.getFragment();
        }
        if (taskCenterFragment != null) {
            taskTab = taskCenterFragment.getFragment();
        }
        if (mineFragment != null) {
            mineTab = mineFragment.getFragment();
        }

        // The insertion order fixes the tab positions: 0 home, 1 video, 2 task, 3 mine. An entry
        // is null when its provider was missing.
        fragments = new ArrayList<>();
        fragments.add(homeTab);
        fragments.add(videoTab);
        fragments.add(taskTab);
        fragments.add(mineTab);

        bottomBar.setOnClickBottomListener(this::onBottomItemClick);

        // Only a fresh start selects tab 0; after a recreation, onRestoreInstanceState reinstates
        // the saved tab instead.
        if (null == savedState) {
            bottomBar.setSelectorPosition(0);
        }
    }

    private void onBottomItemClick(View view, int position) {
        // Positions 0 and 3 pass true for a transparent status bar, while positions 1 and 2 pass
        // false.
        StatusBarUtils.INSTANCE.transparencyBar(this, (position == 0 || position == 3));
        switchFragment(position);
    }

    @Override
    public void initData() {
        viewModel.showNotifyDialog(this);
    }

    @Override
    public boolean isNavigationHidden() {
        return false;
    }

    @Override
    public int getToolbarId() {
        return 0;
    }


    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void observeData() {
    }

    @Override
    public void onBackPressed() {
        // When handleBackPress returns false, ActivityManager2 decides what the back press does.
        if (!BackHandlerHelper.handleBackPress(this)) {
            ActivityManager2.getInstance().handleBackPressed(this);
        }
    }

    @Override
    protected void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("last_position", currentPosition);
    }

    @Override
    protected void onRestoreInstanceState(@NotNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt yields 0 when the key is absent, so a bundle without it restores the first tab.
        currentPosition = savedInstanceState.getInt("last_position");
        // Here position equals currentPosition, so switchFragment adds a fragment only if the
        // FragmentManager did not restore one under that tab's tag.
        switchFragment(currentPosition);
    }

    private void switchFragment(int position) {

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        // Tags let the fragments be found again after the FragmentManager recreates them, when the
        // list holds new instances.
        nextFragment = supportFragmentManager.findFragmentByTag("fragment" + position);
        currentFragment = supportFragmentManager.findFragmentByTag("fragment" + currentPosition);


        // Example: with currentPosition 0 and position 2 never shown, "fragment0" is hidden and
        // the task fragment is added as "fragment2". Going back to 0 hides "fragment2" and shows
        // "fragment0" without adding it again.
        if (position != currentPosition) {
            if (currentFragment != null) {
                beginTransaction.hide(currentFragment);
            }
            if (nextFragment != null && nextFragment.isAdded()) {
                beginTransaction.show(nextFragment);
            } else {
                nextFragment = fragments.get(position);
                // A tab whose module provides no fragment stays empty.
                if (nextFragment != null) {
                    beginTransaction.add(R.id.frame_content, nextFragment, "fragment" + position);
                }
            }
        }

        // The same tab comes up on the first switch, since currentPosition starts at 0, and after
        // a restore. A fragment is added only if none is attached under this tag, so selecting the
        // tab again adds no duplicate.
        if (position == currentPosition) {
            if (nextFragment == null || !nextFragment.isAdded()) {
                nextFragment = fragments.get(position);
                if (nextFragment != null) {
                    beginTransaction.add(R.id.frame_content, nextFragment, "fragment" + position);
                }
            }
        }

        // commitAllowingStateLoss lets the commit run even after the state was saved, for example
        // when an event arrives while the activity is in the background, but such a change may
        // then be missing from the saved state.
        beginTransaction.commitAllowingStateLoss();
        // Updated even when nothing was added for a null fragment, so the empty tab becomes
        // current.
        currentPosition = position;
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, which the bar update needs. Codes
     * 2001, 3001 and 3000 select tabs 1, 2 and 3, and all other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(MessageEvent<Object> event) {
        if (event.getCode() == 2001) {
            bottomBar.setSelectorPosition(1);
        }
        if (event.getCode() == 3001) {
            bottomBar.setSelectorPosition(2);
        }
        if (event.getCode() == 3000) {
            bottomBar.setSelectorPosition(3);
        }
    }

}
