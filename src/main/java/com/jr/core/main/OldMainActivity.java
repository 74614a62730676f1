/*
 * Hosts the same four tab fragments using a Material BottomNavigationView, swapping each item's
 * icon between a normal and a selected image. It also toggles a badge and can hand a Tinker patch
 * to the installer. Item selection maps menu ids to positions 0 to 3 and calls switchFragment,
 * which hides the current tab fragment and shows or adds the next one under the tag "fragment"
 * plus the position, skipping any tab whose fragment is null. The shown position survives
 * recreation through the "last_position" bundle entry, and EventBus codes reselect items so that
 * the icons and status bar change as they do for a tap.
 */
package com.jr.core.main;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jr.core.main.mvvm.factory.MainViewModelFactory;
import com.jr.core.main.mvvm.viewmodel.MainViewModel;
import com.jr.frame.common.event.MessageEvent;
import com.jr.frame.common.activity.ActivityManager2;
import com.jr.frame.common.provider.HomeFragmentProvider;
import com.jr.frame.common.provider.MineFragmentProvider;
import com.jr.frame.common.provider.TaskFragmentProvider;
import com.jr.frame.common.provider.VideoFragmentProvider;
import com.jr.frame.common.mvvm.BaseMvvmActivity;
import com.jr.frame.common.widget.BottomNavStyler;
import com.jr.utils.StatusBarUtils;
import com.jr.utils.back.BackHandlerHelper;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 功能：主界面(Activity + LiveData + Viewmodel)
 **/
@Route(path = "/recipe/main", name = "菜谱主页")
public class OldMainActivity extends BaseMvvmActivity<ViewDataBinding, MainViewModel> {

    /**
     * Set by Fix to the external cache directory path, ending in a separator.
     */
    private String patchDir;
    /**
     * These fields are package-private so the ARouter injector can assign them, and initView
     * tolerates any of them being null.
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
    private BottomNavigationView bottomNavigation;
    /**
     * Taken from the providers; the list built in initView orders them by tab position.
     */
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

    /**
     * updateBadge acts only once this is non-null.
     */
    private View badgeView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedState = savedInstanceState;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    public Class<MainViewModel> getViewModelClass() {
        return MainViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory createViewModelFactory() {
        return MainViewModelFactory.getInstance(getApplication());
    }


    /**
     * A value above 0 shows the badge and anything else hides it with GONE, for example 3 shows it
     * and 0 hides it.
     */
    private void updateBadge(Integer value) {
        if (badgeView != null) {
            badgeView.setVisibility(value > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void observeData() {
        // Each value the page event emits updates the badge.
        viewModel.getPageEvent().observe(this, this::updateBadge);
    }

    /**
     * Looks for "patch_signed.apk" in the external cache directory. When the file exists and
     * Tinker is installed, the directory is passed to TinkerInstaller.onReceiveUpgradePatch. The
     * "File Exists" toast appears whenever the file exists, even if Tinker is not installed.
     */
    public void Fix(View view) {
        patchDir = this.getExternalCacheDir().getAbsolutePath() + File.separatorChar;
        File rFile = new File(patchDir, "patch_signed.apk");
        if (rFile.exists()) {
            if (Tinker.isTinkerInstalled()) {
                TinkerInstaller.onReceiveUpgradePatch(getApplicationContext(), patchDir);
            }
            Toast.makeText(this,"File Exists,Please wait a moment ", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this,"File No Exists", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void initView() {
        StatusBarUtils.INSTANCE.transparencyBar(this, true);

        bottomNavigation = findViewById(R.id.cp_navigation);
        // A null tint list makes the icons keep their own drawable colors, so the normal and
        // selected mipmaps show as drawn.
        bottomNavigation.setItemIconTintList(null);
        new BottomNavStyler().apply(bottomNavigation);
        // The listener is registered before any selection, so the initial setSelectedItemId below
        // reaches onNavigationItemSelected.
        bottomNavigation.setOnNavigationItemSelectedListener(this::onNavigationItemSelected);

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

        // The insertion order fixes the tab positions 0 to 3 used by onNavigationItemSelected, and
        // an entry is null when its provider was missing.
        fragments = new ArrayList<>();
        fragments.add(homeTab);
        fragments.add(videoTab);
        fragments.add(taskTab);
        fragments.add(mineTab);

        // On a fresh start, selecting the first menu item invokes the listener, which switches to
        // tab 0 and sets its selected icon. After a recreation, onRestoreInstanceState restores
        // the tab instead.
        if (null == savedState) {
            bottomNavigation.setSelectedItemId(bottomNavigation.getMenu().getItem(0).getItemId());
        }
    }

    private boolean onNavigationItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Resetting all four icons first leaves only the chosen item with a selected icon.
        resetNavIcons(bottomNavigation);
        // Menu ids map to list positions 0 to 3. The cook and me items pass true for a transparent
        // status bar, and the other two pass false.
        if (itemId == R.id.navigation_cook) {
            StatusBarUtils.INSTANCE.transparencyBar(this, true);
            item.setIcon(R.mipmap.tabbar_icon_cook_select);
            switchFragment(0);
            return true;
        } else if (itemId == R.id.navigation_fine_food) {
            StatusBarUtils.INSTANCE.transparencyBar(this, false);
            item.setIcon(R.mipmap.tabbar_icon_recipe_select);
            switchFragment(1);
            return true;
        } else if (itemId == R.id.navigation_play_to_earn) {
            StatusBarUtils.INSTANCE.transparencyBar(this, false);
            item.setIcon(R.mipmap.tabbar_icon_mine_select);
            switchFragment(2);
            return true;
        } else if (itemId == R.id.navigation_me) {
            StatusBarUtils.INSTANCE.transparencyBar(this, true);
            item.setIcon(R.mipmap.tabbar_icon_mine_select);
            switchFragment(3);
            return true;
        } else {
            // Returning false for an unknown id leaves the current selection in place.
            return false;
        }
    }

    private void resetNavIcons(BottomNavigationView bottomNavigation) {
        MenuItem cook = bottomNavigation.getMenu().findItem(R.id.navigation_cook);
        MenuItem fineFood = bottomNavigation.getMenu().findItem(R.id.navigation_fine_food);
        MenuItem playToEarn = bottomNavigation.getMenu().findItem(R.id.navigation_play_to_earn);
        MenuItem me = bottomNavigation.getMenu().findItem(R.id.navigation_me);
        cook.setIcon(R.mipmap.tabbar_icon_cook_normal);
        fineFood.setIcon(R.mipmap.tabbar_icon_recipe_normal);
        playToEarn.setIcon(R.mipmap.tabbar_icon_mine_normal);
        me.setIcon(R.mipmap.tabbar_icon_mine_normal);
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
    public void initData() {
        viewModel.showNotifyDialog(this);
    }


    @Override
    public boolean isSwipeBackEnabled() {
        return false;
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
        // getInt yields 0 when the key is absent. Because position then equals currentPosition,
        // switchFragment adds a fragment only if none was restored under that tag.
        currentPosition = savedInstanceState.getInt("last_position");
        switchFragment(currentPosition);
    }

    private void switchFragment(int position) {

        // A tab with no fragment is skipped entirely: nothing is hidden and currentPosition stays
        // the same. For example, with mineFragment missing, tapping item 3 leaves tab 0's fragment
        // on screen.
        if (fragments.get(position) == null) {
            return;
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        // Tags let the fragments be found again after the FragmentManager recreates them, when the
        // list holds new instances.
        nextFragment = supportFragmentManager.findFragmentByTag("fragment" + position);
        currentFragment = supportFragmentManager.findFragmentByTag("fragment" + currentPosition);


        // Example: with currentPosition 0 and position 1 never shown, "fragment0" is hidden and
        // the video fragment is added as "fragment1". Going back to 0 hides "fragment1" and shows
        // "fragment0" again.
        if (position != currentPosition) {
            if (currentFragment != null) {
                beginTransaction.hide(currentFragment);
            }
            if (nextFragment != null && nextFragment.isAdded()) {
                beginTransaction.show(nextFragment);
            } else {
                nextFragment = fragments.get(position);
                beginTransaction.add(R.id.frame_content, nextFragment, "fragment" + position);
            }
        }

        // This case occurs on the first switch, since currentPosition starts at 0, and after a
        // restore. A fragment is added only if none is attached under this tag.
        if (position == currentPosition) {
            if (nextFragment == null || !nextFragment.isAdded()) {
                nextFragment = fragments.get(position);
                beginTransaction.add(R.id.frame_content, nextFragment, "fragment" + position);
            }
        }

        // commitAllowingStateLoss lets the commit run even after the state was saved, but such a
        // change may then be missing from the saved state.
        beginTransaction.commitAllowingStateLoss();
        currentPosition = position;
    }

    /**
     * Selecting by menu item id goes through onNavigationItemSelected, so the icons, status bar
     * and fragment change as they do for a tap. Codes 2001, 3001 and 3000 select items 1, 2 and 3,
     * and all other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(MessageEvent<Object> event) {
        if (event.getCode() == 2001) {
            bottomNavigation.setSelectedItemId(bottomNavigation.getMenu().getItem(1).getItemId());
        }
        if (event.getCode() == 3001) {
            bottomNavigation.setSelectedItemId(bottomNavigation.getMenu().getItem(2).getItemId());
        }
        if (event.getCode() == 3000) {
            bottomNavigation.setSelectedItemId(bottomNavigation.getMenu().getItem(3).getItemId());
        }
    }

}
