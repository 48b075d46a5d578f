/*
 * Chat item describing an honor badge's icon and background images and their sizes, with a fixed
 * link type of 0.
 */
package com.elnoro.app.room.chat

import androidx.annotation.Keep

@Keep
data class HonorBadge(
    val id: String = "",
    val badge_type: Int = 0,
    val icon: String? = "",
    val background: String? = "",
    val icon_width: Int = 0,
    val icon_height: Int = 0,
    val background_width: Int = 0,
    val background_height: Int = 0,
): ItemType() {
    // Fixed link type; assignments are ignored.
    override var tagLinkType: Int
        get() = 0
        set(value) {}
}
