/*
 * One game stage's name, key and timing, mapped by Gson; every field may be null.
 */
package com.cyvator.cp.peldanex.sync

import com.google.gson.annotations.SerializedName as c
import androidx.annotation.Keep
import com.gartano.cp.webservice.bean.JSONBean

/**
 * Stage times come as Long values; timeLimit is a length, the other two are points in time.
 */
@Keep
data class GameStage(
    val key: String?,
    val name: String?,
    @c("time_limit") val timeLimit: Long?,//阶段总时长
    @c("cur_stage_start_time") val curStageStartTime: Long?,//当前阶段开始时间
    @c("cur_stage_end_time") val curStageEndTime: Long?//当前阶段结束的时间戳
):JSONBean {
}
