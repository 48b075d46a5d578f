package com.bralefen.video_render

import android.app.Activity
import android.content.Context
import android.graphics.SurfaceTexture
import player.cloudrender.CloudRenderer
import player.cloudrender.PlayerCallback
import java.lang.ref.WeakReference

/**
 * A live widget's renderer: keeps the stream, the surface it draws into, its video size and its
 * play status (0 stopped, 1 prepared, 2 playing), and tells the widget (PlayerCallback) when it is
 * ready and when the video size changes.
 */
class MeUiState(context: Context) : CloudRenderer() {
    private val appContext = context.applicationContext ?: context
    private var callback: PlayerCallback? = null
    private var listener: Any? = null
    private var activity: WeakReference<Activity>? = null
    private var info: RenderItemInfo? = null
    private var surface: SurfaceTexture? = null
    private var videoWidth = 0
    private var videoHeight = 0
    private var started = false

    var status = 0
        private set

    fun setPlayerCallback(callback: PlayerCallback?) {
        this.callback = callback
    }

    fun setListener(listener: Any?) {
        this.listener = listener
    }

    fun setStatus(status: Int) {
        this.status = status
        if (status == 0) {
            started = false
        }
    }

    fun attachActivity(activity: Activity) {
        this.activity = WeakReference(activity)
    }

    fun setVideoSize(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
    }

    override fun getVideoWidth(): Int = videoWidth

    override fun getVideoHeight(): Int = videoHeight

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
        surface?.setDefaultBufferSize(width, height)
    }

    override fun setRenderItemInfo(info: RenderItemInfo?) {
        this.info = info
    }

    override fun setSurface(surface: SurfaceTexture, width: Int, height: Int) {
        this.surface = surface
        if (width > 0 && height > 0 && (width != videoWidth || height != videoHeight)) {
            setVideoSize(width, height)
            callback?.onSizeChanged(width, height)
        }
    }

    override fun prepare() {
        if (info != null && surface != null) {
            status = 1
            callback?.onPlayerReady()
        }
    }

    override fun setStarted(started: Boolean) {
        this.started = started
    }

    override fun start(delayMillis: Int) {
        if (status >= 1) {
            status = 2
        }
    }

    override fun releaseSurface(surface: SurfaceTexture) {
        if (this.surface === surface) {
            this.surface = null
        }
        surface.release()
        status = 0
        callback?.onStop()
    }
}
