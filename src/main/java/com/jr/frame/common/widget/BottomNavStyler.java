package com.jr.frame.common.widget;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

/**
 * Styles the main screen's bottom bar: every tab keeps its title under its icon.
 */
public class BottomNavStyler {

    public void apply(BottomNavigationView view) {
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }
}
