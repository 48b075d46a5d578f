/*
 * Immutable chat item for a guard nameplate; all strings are nullable and default to empty, and
 * its link type is fixed at 2.
 */
package com.elnoro.app.room.chat

import androidx.annotation.Keep

@Keep
data class GuradNameplate(val uid: String? = "", val guardUid: String? = "", val guardName: String? = "", val back: String? = "", val icon: String? = ""): ItemType() {
    // Fixed link type; assignments are ignored.
    override var tagLinkType: Int
        get() = 2
        set(value) {}
}
