/*
 * Fills the four fragment-provider fields of an OldMainActivity by resolving each one's ARouter
 * path, the same paths named in that class's @Autowired annotations. inject casts its argument to
 * OldMainActivity, so a target of another type throws ClassCastException. It writes the fields
 * directly, so they must not be private.
 */
package com.jr.core.main;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jr.frame.common.provider.HomeFragmentProvider;
import com.jr.frame.common.provider.MineFragmentProvider;
import com.jr.frame.common.provider.TaskFragmentProvider;
import com.jr.frame.common.provider.VideoFragmentProvider;

public class OldMainActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        OldMainActivity substitute = (OldMainActivity)target;
        // Each cast assumes the path resolves to the matching provider type.
        substitute.homeFragment = (HomeFragmentProvider) ARouter.getInstance().build("/moduleHome/HomeFragment").navigation();
        substitute.videoDetailsFragment = (VideoFragmentProvider) ARouter.getInstance().build("/moduleCoreVideo/VideoDetailsFragment").navigation();
        substitute.taskCenterFragment = (TaskFragmentProvider) ARouter.getInstance().build("/moduleGameTaskCenter/TaskCenterFragment").navigation();
        substitute.mineFragment = (MineFragmentProvider) ARouter.getInstance().build("/moduleMine/MineFragment").navigation();
    }
}
