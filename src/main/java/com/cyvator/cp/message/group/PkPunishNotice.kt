/*
 * JSON bean carrying only a nullable schema string.
 */
package com.cyvator.cp.message.group

import com.gartano.cp.webservice.bean.JSONBean

data class PkPunishNotice(
    val schema: String?
) : JSONBean
