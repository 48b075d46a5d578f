/*
 * One player's hat icon, seat, score and uid, used for both last and mvp.
 */
package com.cyvator.cp.peldanex.sync

import com.gartano.cp.webservice.bean.JSONBean

data class PScoreHatScoreDataItem(
    val hat_icon: String?,
    val seat: Int?,
    val score: Long?,
    val uid: String?
) : JSONBean
