package com.gartano.cp.room.seat.bean

import androidx.annotation.Keep
import java.io.Serializable

// 竞猜结果信息
@Keep
data class VoteResultBean(
    val avatar: String?,
    val confirm: Boolean?,
    val uid: String?,
) : Serializable
