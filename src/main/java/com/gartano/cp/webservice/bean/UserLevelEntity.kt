/*
 * Gson-mapped level data whose private getters turn the experience fields into a progress
 * percentage, counting any null field as zero.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName as c
import androidx.annotation.Keep

@Keep
data class UserLevelEntity(
    @field:c("current_exp") val currentExp: Int?,
    @field:c("current_level") val currentLevel: Int?,
    @field:c("next_exp") val nextExp: Int?,
    @field:c("next_level") val nextLevel: Int?,
    @field:c("current_level_exp") val currentLevelExp: Int?,
    @field:c("next_level_exp") val nextLevelExp: Int?
) {
    /**
     * Experience already earned inside the level: the level span minus what is still needed, e.g.
     * 500 - 200 - 100 = 200.
     */
    private val currentProgressExp: Int
        get() = (nextLevelExp ?: 0) - (currentLevelExp ?: 0) - (nextExp ?: 0)

    /**
     * Full span of the level, e.g. 500 - 200 = 300, so currentProgress is 200 * 100 / 300 = 66
     * after truncation.
     */
    private val totalProgressExp: Int
        get() = (nextLevelExp ?: 0) - (currentLevelExp ?: 0)

    // Progress within the current level, in percent.
    val currentProgress: Int
        get() = (currentProgressExp * 100f / totalProgressExp).toInt()
}
