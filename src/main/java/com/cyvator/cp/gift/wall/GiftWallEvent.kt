/*
 * Defines gift wall screen actions: opening a gift's detail and picking a light filter, each with
 * a short readable toString.
 */
package com.cyvator.cp.gift.wall

sealed class GiftWallEvent {
    // gift detail
    data class OpenGiftDetailEvent(val gift: GiftItem) : GiftWallEvent() {
        override fun toString(): String = "OpenGiftDetail(gift=$gift)"
    }

    // light filter
    data class LightFilterSelectEvent(val filter: String) : com.cyvator.cp.gift.wall.GiftWallEvent() {
        override fun toString(): String = "LightFilterSelect(filter=$filter)"
    }
}
