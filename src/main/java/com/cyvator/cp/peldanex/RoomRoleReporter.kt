/*
 * Reports to the living API that a room link was confirmed or ended, and returns whether the call
 * succeeded; reportLink chooses the call by RoomLink subtype, confirming host links and ending
 * audience links.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.HintContent
import com.gartano.cp.common.util.Logger2
import api.client.LivingApiModule
import app.analytics.ToastHelper

suspend fun reportLinkConfirm(linkId: String, roomId: String): Boolean {
    Logger2.i(
        "RoomRoleReporter",
        "reportLinkConfirm() called with: linkid = $linkId, roomid = $roomId"
    )
    val response = HintContent(5) {
        val result = LivingApiModule.instance.livingApi.confirmLink(
            linkId, roomId
        ).isSuccess
        result
    }
    // The toast appears only on success; on a false result the method returns without any message.
    if (response){
         ToastHelper.showShortToast(AppContext.getContext(),"已上麦")
    }
    return response
}

suspend fun reportLinkEnd(linkId: String, roomId: String): Boolean {
    // Unlike reportLinkConfirm, this writes no log and shows no toast; the Boolean from
    // HintContent is returned as it is.
    val response = HintContent(5) {
        LivingApiModule.instance.livingApi.endLink(
            linkId, roomId
        ).isSuccess
    }
    return response
}
suspend fun reportLink(link: RoomLink): Boolean = when (link) {
    is RoomLink.AudienceLink -> reportLinkEnd(link.linkId, link.roomId)
    is RoomLink.HostLink -> reportLinkConfirm(link.linkId, link.roomId)
}
