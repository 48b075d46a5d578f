/*
 * One voter's entry in a vote list; every field is nullable.
 */
package com.gartano.cp.webservice.bean.room.pk

import androidx.annotation.Keep

@Keep
data class VoteResultEntity(
    val avatar: String?,
    val uid: String?,
    val confirm: Boolean?
)
