/*
 * Holds the certify_id string that Gson reads from JSON.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName

data class CertifyEntity(
    @SerializedName("certify_id")
    val certifyId:String,
) : JSONBean
