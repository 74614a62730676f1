/*
 * Shows the user's invite code: the fragment gets its InvitationViewModel from the shared
 * InvitationModelFactory, asks the view model to load the code, and copies each value the view
 * model publishes into a TextView. Loading and display are linked only through the inviteCode
 * LiveData.
 */
package com.jr.module_invitation.fragment

import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.jr.frame.common.mvvm.BaseMvvmFragment
import com.jr.module_invitation.R
import com.jr.module_invitation.mvvm.factory.InvitationModelFactory
import com.jr.module_mine.mvvm.viewmodel.InvitationViewModel

/**
 * 邀请
 */
class InvitationFragment : BaseMvvmFragment<ViewDataBinding?, InvitationViewModel>() {
    companion object {
        @JvmStatic
        fun newInstance(): InvitationFragment {
            return InvitationFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_invitation
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // obtain is typed nullable but returns the created singleton once it has run, so the
        // non-null assertion below holds.
        var factory = InvitationModelFactory.obtain(requireActivity().application)
        return factory!!
    }

    override fun getViewModelClass(): Class<InvitationViewModel> {
        return InvitationViewModel::class.java
    }

    override fun initView() {
        // Bound to viewLifecycleOwner so that updates stop when the view is destroyed and no stale
        // view is touched.
        viewModel.inviteCode.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.tv_invite_code).text = it
        }
    }

    override fun initData() {
        viewModel.loadInviteCode()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getErrorLayoutId(): Int {
        return 0
    }

    override fun initListeners() {
    }

}
