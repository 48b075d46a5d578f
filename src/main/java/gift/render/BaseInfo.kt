package gift.render

import com.bralefen.info.VideoEncodeParams

/** Hears one video node's playback: ready, played to its end, failed. */
interface BaseInfo {
    fun onPlayPrepared(info: VideoEncodeParams)
    fun onPlayCompleted(info: VideoEncodeParams)
    fun onPlayError(info: VideoEncodeParams, code: Int)
}
