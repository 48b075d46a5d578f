/*
 * Holds the current level, the next level, the experience needed for it, and the current progress.
 */
package com.gartano.cp.gift.viewmodel

import androidx.annotation.Keep

@Keep
data class ProgressBarData(
    val currentLevel: Int,
    val nextExp: Int,
    val nextLevel: Int,
    val currentProgress: Int
)
