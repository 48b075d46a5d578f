/*
 * Voice signature URL, status and length read from snake_case keys; the constructor sets duration
 * to null when it is not passed.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName as c
import androidx.annotation.Keep

@Keep
data class VoiceSignEntity(
    @field:c("voice_signature") val voiceSignUrl: String?,
    val status: Int?,
    /** The voice's length in seconds. */
    @field:c("voice_signature_duration") val duration: Int? = null
)
