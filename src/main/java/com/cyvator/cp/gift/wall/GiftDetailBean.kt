/*
 * Non-null display model for one gift's detail, filled by toGiftDetailBean with empty-string
 * fallbacks.
 */
package com.cyvator.cp.gift.wall

data class GiftDetailBean(
    val id: String,
    val name: String,
    val icon: String,
    val levelName: String,
    val levelTitleBg: String,
    val levelBg: String,
    val isLight: Boolean,
    val getFrom: String,
    val price: String,
    val shareLink: String,
    val namingHeadUrl: String,
)
