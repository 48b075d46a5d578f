/*
 * Shows a short toast and logs the ended audience link. It then emits the link on the manager's
 * link-end flow for that flow's collectors.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.peldanex.RoomLink.AudienceLink
import com.gartano.cp.common.util.AppContext
import app.log.AppLogger
import app.analytics.ToastHelper

class LinkEndNotifier(private val link: AudienceLink, private val manager:RoomRoleManager) {
    suspend fun run(){
        AppContext.getContext().let {
            ToastHelper.showShortToast(it, "已下麦")
        }

        AppLogger.log("RoomRoleManager", "linkEnd audienceState:$link")
        manager.linkEndFlow.emit(link)
    }
}
