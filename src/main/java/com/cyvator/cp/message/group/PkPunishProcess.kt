/*
 * JSON bean pairing a group string with a list of per-seat effects.
 */
package com.cyvator.cp.message.group

import com.gartano.cp.webservice.bean.JSONBean

data class PkPunishProcess(
    val seats: List<PkSeatEffect>?,
    val group: String?
) : JSONBean
