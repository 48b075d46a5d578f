/*
 * Nullable data holder extending SyncBean that carries left and right totals, the heart_icon key
 * mapped to icon, and a list of ScoreItem entries.
 */
package com.cyvator.cp.peldanex.sync

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PScoreGaldeToEntity(
    val roomid: Int?,
    val gameid: Int?,
    @SerializedName("left_total")
    val leftTotal: Int?,
    @SerializedName("right_total")
    val rightTotal: Int?,
    @SerializedName("heart_icon")
    val icon: String?,
    val scores: List<ScoreItem>?
) : SyncBean()
