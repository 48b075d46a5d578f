package com.cyvator.cp.peldanex.sync

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
data class PScoreGaldeToEntity(
    val roomid: Int?,
    val gameid: Int?,
    @U5.c("left_total")
    val leftTotal: Int?,
    @U5.c("right_total")
    val rightTotal: Int?,
    @U5.c("heart_icon")
    val icon: String?,
    val scores: List<ScoreItem>?
) : SyncBean()
