/*
 * Serializable vote payload with every field nullable; @Keep stops shrinkers removing or renaming
 * it.
 */
package com.gartano.cp.room.seat.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class PkBlitzVoteBean(
    val avatarBorderColor: String?,
    val voteList: List<VoteResultBean>?,
    val yourChoose:Boolean?,
    val text: String?,
) : Serializable
