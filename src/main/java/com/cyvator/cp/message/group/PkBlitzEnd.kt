/*
 * JSON bean holding a single nullable integer result.
 */
package com.cyvator.cp.message.group

import com.gartano.cp.webservice.bean.JSONBean

data class PkBlitzEnd(
    val result: Int?,
) : JSONBean
