/*
 * JSON bean with effect and group strings; seats is declared non-nullable here, unlike
 * PkPunishProcess.
 */
package com.cyvator.cp.message.group

import com.gartano.cp.webservice.bean.JSONBean

data class PkSpecialAttack(
    val effect: String?,
    val group: String?,
    val seats: List<PkSeatEffect>
) : JSONBean
