package com.gartano.cp.room.top

import com.gartano.cp.webservice.bean.TopIconEntity

/** The room the top bar is for. */
data class RoomTopBean(val roomId: String)

/**
 * One avatar of the audience strip: [name] is the frame drawn around the avatar ("" for none),
 * [id] the user's place among the room's contributors (0: no badge), [userId] whose card a tap
 * opens.
 */
data class TopIconItem(val avatar: String, val name: String, val id: Long, val userId: String)

/** The hat game as the top bar shows it: seconds left and its introduction page. */
data class RoomTopInfo(val remain: Long, val intro: String)

/** The room's play notice, opened from the notice badge. */
data class RoomTopBanner(val url: String)

/** What the top bar shows. */
data class RoomTopUiState(
    val roomName: String = "",
    val roomId: String = "",
    val audienceList: List<TopIconItem> = emptyList(),
    val audienceCount: Long = 0,
    val showAudience: Boolean = true,
    val isFollowed: Boolean = false,
    val banner: RoomTopBanner? = null,
    val topIcons: List<TopIconEntity>? = null,
    val hatGame: RoomTopInfo? = null,
)

sealed class RoomTopEvent {
    /** The answer to bookmarking the room. */
    data class Message2(val success: Boolean, val code: Int, val message: String?) : RoomTopEvent()
}
