/*
 * Asks the repository to ban the user from talking in the room, then posts a BanTalkResult
 * carrying success, errno and errmsg to the view model.
 */
package com.cyvator.cp.main.user

import com.gartano.cp.common.util.Logger2
import com.gartano.cp.webservice.repository.LivingRepository

suspend fun banTalk(roomId: String,
                    uid: String,
                    model: RoomMiniCardViewModel) {

    val response = LivingRepository.banTalk(roomId = roomId, uid = uid)
    Logger2.debug("RoomMiniCard", "kick() called response isSuccess:${response.isSuccess}")
    model.postActionResult(ActionResult.BanTalkResult(
            response.isSuccess,
            response.errno,
            response.errmsg
    ))
}
