package com.cyvator.cp.main.me

import androidx.compose.ui.graphics.Color

/**
 * One relation card on a profile: the partner (uid, avatar, nickname; an empty uid is a slot still
 * free), the relation's name, the card's name-tag image, background and text colour.
 */
data class ProfileItem(
    val targetUid: String,
    val subtitle: String,
    val avatar: String,
    val title: String,
    val tagText: String,
    val tagUrl: String,
    val tagTextColor: Color,
) {
    // The names the relation cards read them under.
    val nickname: String get() = title
    val relationshipName: String get() = subtitle
    val nameColor: Color get() = tagTextColor
    val topUrl: String get() = tagText
    val bgUrl: String get() = tagUrl

    /** Whose relation page the card opens; empty for a free slot. */
    val action: String get() = targetUid
}
