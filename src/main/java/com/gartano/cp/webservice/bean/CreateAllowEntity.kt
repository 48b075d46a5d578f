/*
 * Gson reads the is_allow key into a mutable isAllow flag.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName as c
import androidx.annotation.Keep

@Keep
data class CreateAllowEntity(
    @c("is_allow") var isAllow: Boolean
)
