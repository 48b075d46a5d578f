/*
 * JSONBean of tim_uid, app_id and sign; @Keep stops shrinkers removing or renaming it.
 */
package com.gartano.cp.webservice.bean

import androidx.annotation.Keep

@Keep
data class TimEntity(
        val tim_uid: String,
        val app_id: Int,
        val sign: String) : JSONBean
