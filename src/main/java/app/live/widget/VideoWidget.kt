/*
 * Plays one video, picked by codec, as a widget and reports its state changes to a
 * VideoPlayCallback. start stores the parameters and posts addWidget through VideoRenderEngine.
 * create needs those parameters: it normalizes playMode, uses an existing local file in place of
 * the URL, and builds a RenderNode for "h264" or a UiState for "webm", which then serves as both
 * player and surface. Player callbacks write a state number into the parameters and forward it to
 * the listener. Completion and errors also call stop, which removes the widget and drops the
 * player.
 */
package app.live.widget

import android.graphics.Rect
import android.text.TextUtils
import app.render.TargetScreen
import app.render.VideoRenderEngine
import com.gartano.cp.common.util.AppContext
import callback.VideoPlayCallback
import com.bralefen.info.VideoEncodeParams
import com.bralefen.video_render.DisplayMode
import com.bribenor.TextureSurface
import com.bribenor.VideoSurface
import gift.render.BaseInfo
import gift.render.HatInfo
import gift.render.RenderNode
import gift.render.UiState
import app.log.AppLogger
import util.FileChecker

class VideoWidget(private val listener: VideoPlayCallback, private var layer: Int) : BaseWidget(true, false, true) {

    /**
     * create reads this field, so start must run first. Otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var playVideoInfo: VideoEncodeParams
    private var player: HatInfo? = null

    private val callback = object : BaseInfo {
        override fun onPlayPrepared(info: VideoEncodeParams) {
            onPrepared(info)
        }

        override fun onPlayCompleted(info: VideoEncodeParams) {
            onCompleted(info)
            stop()
        }

        override fun onPlayError(info: VideoEncodeParams, code: Int) {
            onErrorState(info, code)
            stop()
        }

    }

    private var surface: VideoSurface? = null

    fun start(videoInfo: VideoEncodeParams, screenSurface: TargetScreen, displayRect: Rect) {
        this.playVideoInfo = videoInfo
        VideoRenderEngine.postDoTask {
            VideoRenderEngine.postTask {
                VideoRenderEngine.addWidget(this, screenSurface, displayRect, DisplayMode.CLIP)
            }
        }
    }

    fun stop() {
        AppLogger.debug("H5VideoPlayerWidget", "stop $playVideoInfo")
        VideoRenderEngine.removeWidget(this)
        player = null
    }

    override fun create(): Boolean {
        super.create()
        // For example, playMode 0 becomes 1, -3 becomes 0, and 2 stays 2.
        if (playVideoInfo.playMode == 0) {
            playVideoInfo.playMode = 1
        } else if (playVideoInfo.playMode < 0) {
            playVideoInfo.playMode = 0
        }
        var url: String = playVideoInfo.mPlayUrl
        var online = true
        // Play the local file instead of the URL when it exists
        if (!TextUtils.isEmpty(playVideoInfo.mFilePath)) {
            if (FileChecker.exists(playVideoInfo.mFilePath)) {
                url = playVideoInfo.mFilePath
                online = false
            }
        }

        // For a codec other than "h264" or "webm" no player is built and surface stays null, but
        // create still returns true.
        if (playVideoInfo.codec == "h264") {
            val player = RenderNode(AppContext.getContext(), VideoRenderEngine.handler)
            player.setVideoInfo(playVideoInfo)
            val value = player.prepare(url, playVideoInfo.playMode, online)
            player.setPlayCallback(callback)
            // On a negative prepare result the node goes back to the engine queue and create
            // returns false without telling the listener. The webm path below does report state 6
            // with that value as its code.
            if (value < 0) {
                VideoRenderEngine.engineQueue.releaseBaseSurface(player)
                return false
            }
            this.player = player
            surface = player
        } else if (playVideoInfo.codec == "webm") {
            val Ti = UiState(url, playVideoInfo.extra, playVideoInfo.playMode)
            Ti.setVideoInfo(playVideoInfo)
            val value = Ti.prepare()
            Ti.setPlayCallback(callback)
            if (value < 0) {
                VideoRenderEngine.engineQueue.releaseBaseSurface(Ti)
                onErrorState(playVideoInfo, value)
                return false
            }
            this.player = Ti
            surface = Ti
        }

        return true
    }

    override fun getSurface(): TextureSurface? {
        return surface
    }

    override fun computeLayer(): Int {
        return layer
    }

    override fun releaseSurface() {
        // Does nothing without a surface. setPaused(false) runs while player is still set, so
        // playback is unpaused before the surface is released.
        val p = surface ?: return
        setPaused(false)
        VideoRenderEngine.engineQueue.releaseBaseSurface(p)

        surface = null
        player = null
    }

    fun resume() {
        VideoRenderEngine.resumeWidget(this, true)
    }

    fun setPaused(paused: Boolean) {
        player?.setPaused(paused)
    }

    /**
     * These handlers write a state number into the shared VideoEncodeParams before dispatching: 1
     * when prepared, 5 on completion, and 6 on error together with its code. The other two pass
     * code 0.
     */
    private fun onCompleted(videoInfo: VideoEncodeParams) {
        videoInfo.state = 5
        dispatchState(videoInfo, 0)
    }

    private fun onErrorState(videoInfo: VideoEncodeParams, code: Int) {
        videoInfo.state = 6
        dispatchState(videoInfo, code)
    }

    private fun onPrepared(videoInfo: VideoEncodeParams) {
        videoInfo.state = 1
        dispatchState(videoInfo, 0)
    }

    private fun dispatchState(videoInfo: VideoEncodeParams, code: Int) {
        listener.onPlayStatusChanged(videoInfo.uid, videoInfo.sn, videoInfo.state, code)
    }

    companion object
}
