/*
 * Closed set of result types, one per action (follow, link invite, kick, ban talk), each with a
 * success flag and a nullable error number and message; only the follow result names its target
 * uid.
 */
package com.cyvator.cp.main.user

sealed class ActionResult {
    data class AddFollowResult(
        val uid: String,
        val success: Boolean,
        val errno: Int?,
        val errmsg: String?
    ) : ActionResult()

    data class LinkInviteResult(
        val success: Boolean,
        val errno: Int?,
        val errmsg: String?
    ) : ActionResult()

    data class KickResult(
        val success: Boolean,
        val errno: Int?,
        val errmsg: String?
    ) : ActionResult()

    data class BanTalkResult(
        val success: Boolean,
        val errno: Int?,
        val errmsg: String?
    ) : ActionResult()
}
