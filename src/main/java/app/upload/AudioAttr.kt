/*
 * Describes an audio clip by its duration, channel label and float sample rate.
 */
package app.upload

data class AudioAttr(
    val duration: Int,
    val audioChannel: String,
    val sampleRate: Float,
)
