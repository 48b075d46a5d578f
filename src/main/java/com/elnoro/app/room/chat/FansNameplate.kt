/*
 * A fan-club nameplate record whose display fields may be null. Its accessors substitute fallbacks
 * when a field is null or empty, and tagLinkType is fixed at 3.
 */
package com.elnoro.app.room.chat

import androidx.annotation.Keep

@Keep
data class FansNameplate(
    val level: Int = 0,
    val background: String? = "",
    val icon: String? = "",
    val card_icon: String? = "",
    val text: String? = "",
    val level_color: String? = "#ffffff",
    val text_color: String? = "#ffffff",
):ItemType() {
    /**
     * The getter always returns 3 and the setter discards its value.
     */
    override var tagLinkType: Int
        get() {
            return 3
        }
        set(tagLinkType) {

        }


    /**
     * An empty or null level_color, e.g. "", yields "#ffffff".
     */
    fun levelColor(): String {
        return if (level_color.isNullOrEmpty()) "#ffffff" else level_color
    }

    fun textColor(): String {
        return if (text_color.isNullOrEmpty()) "#ffffff" else text_color
    }

    fun textString(): String {
        // Null or empty text falls back to the literal label.
        return if (text.isNullOrEmpty()) "粉丝团" else text
    }
}
