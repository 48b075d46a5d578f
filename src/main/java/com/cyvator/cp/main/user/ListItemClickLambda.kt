/*
 * Handles a click on a relationship list item whose position may be null. Invalid positions and
 * items with an empty action open friend selection or the gift dialog. Valid items open the
 * relationship web page for a uid.
 */
package com.cyvator.cp.main.user

import app.analytics.IntentNavigator
import app.analytics.UrlConfig
import app.log.UserManager

import com.cyvator.cp.user.relationship.SelectFriendActivity
import com.cyvator.cp.user.relationship.showGiftRelationshipDialog

internal class ListItemClickLambda(
    private val fragment: UserInfoFragment,
) : (Int?) -> Unit {
    override fun invoke(position: Int?) {
        val items = fragment.vm.relationState.value?.items
        // Items without an action lead to picking a friend; others open the relationship page.
        if (position == null || items == null || position >= items.size || items[position].action.isEmpty()) {
            if (fragment.isSelf) {
                SelectFriendActivity.start(fragment.requireActivity())
            } else {
                showGiftRelationshipDialog(fragment.requireActivity(), fragment.targetUid)
            }
        } else {
            // On one's own profile the logged-in uid is used, otherwise the viewed user's uid.
            val uid = if (fragment.isSelf) {
                UserManager.uid
            } else {
                fragment.targetUid
            } ?: return
            val url = UrlConfig.getRelationshipUrl().replace("%s", uid)
            IntentNavigator.openH5FullScreen(fragment.requireContext(), url)
        }
    }
}
