/*
 * Gson-mapped bean holding a banner, an icon and a web page link, with h5Url read from the h5_url
 * key.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName as c
import androidx.annotation.Keep

@Keep
data class ChargeActivity(
    val banner: String?,
    val icon: String?,
    @c("h5_url")
    val h5Url: String?,
):JSONBean
