/*
 * Collects the drawable resource ids of the room control panel's entries in one place, each an Int
 * from R.drawable that the panel reads by name. Gift effects and room sound each have a pair of
 * icons.
 */
package com.gartano.cp.room.control

import com.cyvator.cp.R

/** Icons of the room control panel's entries. */
object RoomControlIcons {
    val switchPlay = R.drawable.room_control_switch_play
    val playGiftEffect = R.drawable.room_control_play_gift_effect
    val hideGiftEffect = R.drawable.room_control_hide_gift_effect
    val leaveMic = R.drawable.room_control_leave_mic
    val muteRoom = R.drawable.room_control_mute_room
    val unmuteRoom = R.drawable.room_control_unmute_room
    val resetEnergy = R.drawable.room_control_reset_energy
    val settings = R.drawable.room_control_settings
    val guardSettings = R.drawable.room_control_guard_settings
    val hostPermission = R.drawable.room_control_host_permission
    val closeLive = R.drawable.room_control_close_live
    val portal = R.drawable.room_control_portal
}
