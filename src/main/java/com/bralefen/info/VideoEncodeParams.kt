package com.bralefen.info

/**
 * One video put on a render screen: where it comes from (a URL, or a local file that wins when it
 * exists), how it is coded and laid out, how often it plays ([playMode] N plays it N times, 0
 * loops), and the state last reported for it.
 */
class VideoEncodeParams {
    var codec: String = "h264"
    var videoBitrate: Int = 0
    var audioBitrate: Int = 0
    var layerWidth: Int = 0
    var layerHeight: Int = 0
    var layer: Int = 0
    var shouldAutoPlay: Boolean = true
    var loop: Boolean = false
    var playMode: Int = 0
    var mPlayUrl: String = ""
    var mFilePath: String = ""
    var extra: String? = null
    var uid: String? = null
    var sn: Int = 0
    var state: Int = 0

    /** The video's URL, as the gift overlay sets it. */
    var path: String?
        get() = mPlayUrl
        set(value) {
            mPlayUrl = value ?: ""
        }

    override fun toString(): String = "VideoEncodeParams(codec=$codec, url=$mPlayUrl, file=$mFilePath, playMode=$playMode, state=$state)"
}
