/*
 * Holds the video attributes that createVideoInfo fills from parsing or its presets.
 */
package app.upload

data class VideoAttr(
    val duration: Int,
    val width: Int,
    val height: Int,
    val format: String,
    val audioChannel: String
)
