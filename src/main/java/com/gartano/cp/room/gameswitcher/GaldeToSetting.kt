/*
 * Plain data holder where every field is nullable, so readers must handle missing values.
 */
package com.gartano.cp.room.gameswitcher

data class GaldeToSetting(
    val buttonImg: String?,
    val duration: List<Int>?,
    val title: String?,
)
