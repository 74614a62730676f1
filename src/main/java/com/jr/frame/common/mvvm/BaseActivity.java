package com.jr.frame.common.mvvm;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen that hosts a fragment: sets the layout, opens a transaction and lets the subclass add
 * its fragment to it.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initData();
        if (savedInstanceState == null) {
            initTransaction();
            addFragment();
        }
    }

    public abstract int getLayoutId();

    public void initTransaction() {
    }

    public void addFragment() {
    }

    public boolean isSwipeBackEnabled() {
        return false;
    }

    /** Finds the layout's views, before initData fills them. */
    public void initView() {
    }

    public void initData() {
    }

    /** A screen's optional feature: on unless the screen turns it off. */
    public boolean isFeatureEnabled() {
        return true;
    }
}
