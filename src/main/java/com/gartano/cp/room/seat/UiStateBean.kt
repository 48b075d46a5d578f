/*
 * Pairs a nullable stage list with nullable common info; either may be absent.
 */
package com.gartano.cp.room.seat

import app.galdeto.StageBean

data class UiStateBean(
    val stages: List<StageBean>?,
    val commonInfoBean: CommonInfoBean?,
)
