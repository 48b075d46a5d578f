/*
 * Game-wide timing plus an ordered GameStage list and a target gift; unlike GameStage, not a
 * JSONBean.
 */
package com.cyvator.cp.peldanex.sync

import com.google.gson.annotations.SerializedName as c
import androidx.annotation.Keep

/**
 * Nullable fields let partial settings map.
 */
@Keep
data class GameSetting(
    @c("total_time") val totalTime: Long?,//游戏总时长
    @c("total_time_end") val totalTimeEnd: Long?,//游戏结束时间戳
    val stages: List<GameStage>?,//游戏阶段列表
    @c("target_gift") val targetGift: TargetGift?) {
}
