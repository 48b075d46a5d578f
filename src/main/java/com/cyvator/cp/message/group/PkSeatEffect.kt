/*
 * JSON bean pairing an effect string with a seat number.
 */
package com.cyvator.cp.message.group

import com.gartano.cp.webservice.bean.JSONBean

data class PkSeatEffect(
    val effect: String?,
    val seat: Int?
) : JSONBean
