/*
 * JSON bean naming a device by brand, model and Android version; every field is nullable.
 */
package com.gartano.cp.control

import com.gartano.cp.webservice.bean.JSONBean

data class MiniUnsupportExpand(
        val devicebrand: String?,
        val model: String?,
        val androidversion: Int?
) : JSONBean
