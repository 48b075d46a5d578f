/*
 * Carries an optional effect height read from the effect_height key.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName as c
import androidx.annotation.Keep

@Keep
data class Message(
    @c("effect_height") val effectHeight: Int?
) : JSONBean
