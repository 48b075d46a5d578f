package gift.render

import android.content.Context
import android.os.Handler
import com.bralefen.info.VideoEncodeParams
import com.bribenor.VideoSurface

/** A video (h264 mp4, or webm through UiState) on a render screen, played from a URL or a local file. */
open class RenderNode(context: Context, handler: Handler?) : VideoSurface(context, handler), HatInfo {
    private var videoInfo: VideoEncodeParams? = null
    private var callback: BaseInfo? = null

    fun setVideoInfo(info: VideoEncodeParams) {
        videoInfo = info
    }

    fun setPlayCallback(callback: BaseInfo) {
        this.callback = callback
    }

    /** Starts loading [url]; [playMode] N plays it N times, 0 loops. Below 0 when it cannot be opened. */
    fun prepare(url: String, playMode: Int, online: Boolean): Int = open(url, playMode)

    override fun onPrepared() {
        videoInfo?.let { callback?.onPlayPrepared(it) }
    }

    override fun onCompleted() {
        videoInfo?.let { callback?.onPlayCompleted(it) }
    }

    override fun onError(code: Int) {
        videoInfo?.let { callback?.onPlayError(it, code) }
    }
}
