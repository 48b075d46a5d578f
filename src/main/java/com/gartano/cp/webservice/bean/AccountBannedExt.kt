/*
 * Gson bean for an account-ban notice, with snake_case keys mapped to camelCase properties.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName as c

data class AccountBannedExt(
    @c("btn_txt")
    val btnTxt: String?,
    val reason: String?,
    @c("reason_sub")
    val reasonSub: String?,
    val icon: String?
):JSONBean
