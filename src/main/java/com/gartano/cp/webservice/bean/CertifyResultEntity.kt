/*
 * Holds two flags that Gson reads from the iscert and isadult keys.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName

data class CertifyResultEntity (
    @SerializedName("iscert")
    val isCert:Boolean,
    @SerializedName("isadult")
    val isAdult:Boolean
) : JSONBean
