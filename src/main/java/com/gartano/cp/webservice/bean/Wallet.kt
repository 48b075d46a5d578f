/*
 * Balance held under one account type, read from account_type and balance.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName as c
import androidx.annotation.Keep

@Keep
data class Wallet(@field:c("account_type") val accountType: Int, val balance: Long) : JSONBean
