/*
 * Inflates activity_invitation and, in addFragment, adds a new InvitationFragment into
 * frame_content in one committed transaction. The ARouter path lets other modules open it by path.
 */
package com.jr.module_invitation

import com.alibaba.android.arouter.facade.annotation.Route
import com.jr.frame.common.mvvm.BaseActivity
import com.jr.module_invitation.fragment.InvitationFragment

/**
 * 邀请好友: hosts the invitation fragment.
 */
@Route(path = "/moduleInvitation/InvitationActivity")
class InvitationActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_invitation
    }

    override fun addFragment() {
        supportFragmentManager.beginTransaction().add(R.id.frame_content, InvitationFragment.newInstance()).commit()
    }
}
