/*
 * Success flag with success and error messages that default to empty.
 */
package com.gartano.cp.webservice.bean

data class SimpleResponseResult(
    val success: Boolean,
    val successmsg: String = "",
    val errmsg: String = ""
)
