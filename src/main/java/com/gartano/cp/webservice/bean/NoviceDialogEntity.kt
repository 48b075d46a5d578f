/*
 * Gson-mapped pair of nullable fields read from the windows_type and windows_link JSON keys.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName

data class NoviceDialogEntity(
    @SerializedName("windows_type") val windowsType: Int?,
    @SerializedName("windows_link") val windowsLink: String?,
) : JSONBean
