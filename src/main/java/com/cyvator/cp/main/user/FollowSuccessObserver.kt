/*
 * On each emission, shows a short success toast and changes the follow button text to the followed
 * label.
 */
package com.cyvator.cp.main.user

import androidx.lifecycle.Observer

import app.analytics.ToastHelper

internal class FollowSuccessObserver(
    private val fragment: UserInfoFragment,
) : Observer<Unit> {
    override fun onChanged(t: Unit) {
        // requireContext throws when the fragment is detached, so this must only fire while it is
        // attached.
        ToastHelper.showShortToast(fragment.requireContext(), "关注成功!")
        fragment.binding.followButton.text = "已关注"
    }
}
