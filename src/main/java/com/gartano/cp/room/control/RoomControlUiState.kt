/*
 * Immutable snapshot of what the room control panel shows. Role flags and panel data are passed
 * in, and visibility flags are computed from them once at construction.
 */
package com.gartano.cp.room.control

import com.gartano.cp.control.MorePanelControl
import com.gartano.cp.peldanex.ModeType
import com.gartano.cp.webservice.bean.room.RoomActivity

data class RoomControlUiState(
        val isHost: Boolean,
        val isMC: Boolean,
        val isOwner: Boolean,
        val hasApply: Boolean,
        val canShowGuard: Boolean,
        val morePanelControl: MorePanelControl? = null,
        val activities: List<RoomActivity> = listOf(),
        val muteRemote: Boolean = false,
        val canShowPlay: Boolean = true,
        val modeType: ModeType = ModeType.UNKNOWN,
        val hideGiftEffect: Boolean = false
) {
    /**
     * Both flags must hold, so isMC true with canShowGuard false hides the guard entry.
     */
    val guardVisible: Boolean = isMC && canShowGuard

    val playVisible: Boolean = isMC && canShowPlay

    /**
     * Even an owner gets no owner actions while the mode is RADIO.
     */
    val showOwnerActions: Boolean = modeType != ModeType.RADIO && (isOwner)
}
