/*
 * Asks the repository to kick the user from the room, then posts a KickResult carrying success,
 * errno and errmsg to the view model.
 */
package com.cyvator.cp.main.user

import com.gartano.cp.common.util.Logger2
import com.gartano.cp.webservice.repository.LivingRepository

suspend fun kick(roomId: String,
                 uid: String,
                 model: RoomMiniCardViewModel) {

    val response = LivingRepository.kick(roomId = roomId, uid = uid)
    Logger2.debug("RoomMiniCard", "kick() called response isSuccess:${response.isSuccess}")
    model.postActionResult(ActionResult.KickResult(
            response.isSuccess,
            response.errno,
            response.errmsg
    ))
}
