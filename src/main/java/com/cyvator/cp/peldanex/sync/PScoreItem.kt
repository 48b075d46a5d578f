/*
 * One player's score with uid and seat, and every field may be null.
 */
package com.cyvator.cp.peldanex.sync

import com.gartano.cp.webservice.bean.JSONBean

data class PScoreItem(
    val score: Long?,
    val uid: String?,
    val seat: Int?
) : JSONBean
