/*
 * Opens the relationship web page full screen, using the logged-in uid on one's own profile and
 * the viewed user's uid otherwise.
 */
package com.cyvator.cp.main.user

import app.analytics.IntentNavigator
import app.analytics.UrlConfig
import app.log.UserManager

internal class ShareInviteLambda(
    private val fragment: UserInfoFragment,
) : () -> Unit {
    override fun invoke() {
        val uid = if (fragment.isSelf) {
            UserManager.uid
        } else {
            fragment.targetUid
        } ?: return
        // Every %s in the template becomes the uid, so a template ending in id=%s with uid 42
        // gives id=42.
        val url = UrlConfig.getRelationshipUrl().replace("%s", uid)
        IntentNavigator.openH5FullScreen(fragment.requireContext(), url)
    }
}
