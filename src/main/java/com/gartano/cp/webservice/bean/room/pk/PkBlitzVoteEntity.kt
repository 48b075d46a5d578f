/*
 * Carries one vote payload parsed from JSON, with the list of voters' results.
 */
package com.gartano.cp.webservice.bean.room.pk

import com.google.gson.annotations.SerializedName as c
import androidx.annotation.Keep

/**
 * The alias c is Gson's SerializedName, which maps snake_case JSON keys onto these nullable
 * fields.
 */
@Keep
data class PkBlitzVoteEntity(
    @c(value = "avatar_border_color")
    val avatarBorderColor: String?,
    @c(value = "vote_list")
    val voteList: List<VoteResultEntity>?,
    @c(value = "your_choose")
    val yourChoose: Boolean?,
    val text: String?
)
