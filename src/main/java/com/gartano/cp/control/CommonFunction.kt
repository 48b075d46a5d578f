/*
 * JSON bean pairing a key and url with an integer flag, where show() counts only value 1 as on.
 */
package com.gartano.cp.control

import com.gartano.cp.webservice.bean.JSONBean

data class CommonFunction(
        val key: String?,
        val value: Int?,
        val url: String?
) : JSONBean {

    fun show(): Boolean {
        return value == 1
    }
}
