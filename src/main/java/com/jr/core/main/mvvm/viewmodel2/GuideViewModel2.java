/*
 * Supplies a fixed list of three guide pages built in the constructor, with only the third marked
 * selected.
 */
package com.jr.core.main.mvvm.viewmodel2;

import android.app.Application;

import com.jr.core.main.R;
import com.jr.core.main.guide.GuideItem;
import com.jr.frame.common.mvvm.a.BaseRepository;

import java.util.ArrayList;
import java.util.List;

public class GuideViewModel2 extends BaseRepository {

    private List<GuideItem> guideItems = new ArrayList<>();

    public GuideViewModel2(Application application) {
        super(application);
        guideItems.add(new GuideItem("海量职位", "海量职位，随心挑选", R.mipmap.icon_guide_one, false));
        guideItems.add(new GuideItem("高效沟通", "一键沟通，轻松触达", R.mipmap.icon_guide_two, false));
        guideItems.add(new GuideItem("安全保障", "严格审核，极致安全", R.mipmap.icon_guide_three, true));
    }

    /**
     * Returns the held list itself, so a caller that changes it changes this object's list.
     */
    public List<GuideItem> getGuideItems() {
        return guideItems;
    }

    public void setGuideItems(List<GuideItem> guideItems) {
        this.guideItems = guideItems;
    }
}
