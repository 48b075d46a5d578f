/*
 * Follows a user from the mini card: reports a follow event with session ids, calls the
 * repository, marks the shown user followed on success, then posts an AddFollowResult either way.
 */
package com.cyvator.cp.main.user

import android.util.Log
import com.gartano.cp.finder.FinderEventsManager
import com.gartano.cp.webservice.repository.LivingRepository
import app.log.UserSession

suspend fun addFollow(uid: String, model: RoomMiniCardViewModel) {
    // Sent before the request, so the event is recorded even when the follow fails.
    FinderEventsManager.reportFollowAnchor(
            uid,
            UserSession.userId,
            "mini_card",
            "audio",
            UserSession.roomId,
            UserSession.sessionId,
    )
    val response = LivingRepository.addFollow(uid)
    Log.d("RoomMiniCard", "addFollow() called response isSuccess:${response.isSuccess}")
    if (response.isSuccess) {
        // Mark the shown user as followed
        model.userState.value?.user?.let {
            model.updateUser(it.copy(followed = true))
        }
    }
    model.postActionResult(ActionResult.AddFollowResult(
            uid,
            response.isSuccess,
            response.errno,
            response.errmsg
    ))
}
