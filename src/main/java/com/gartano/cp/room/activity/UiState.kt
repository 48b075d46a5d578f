package com.gartano.cp.room.activity

import app.composeui.common.Banner

/** The room's activity banners, in the order the carousel shows them. */
data class UiState(val activities: List<Banner>) {
    fun withBanners(banners: List<Banner>): UiState = copy(activities = banners)
}
