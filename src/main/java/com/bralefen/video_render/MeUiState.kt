package com.bralefen.video_render

import android.app.Activity
import android.content.Context
import android.graphics.SurfaceTexture
import player.cloudrender.CloudPlayerRender2
import player.cloudrender.CloudRenderer
import player.cloudrender.PlayerCallback
import java.lang.ref.WeakReference

/**
 * A live widget's renderer: it hands the stream, the SurfaceTexture and its size to the live
 * player host (CloudPlayerRender2, one Qihoo player per stream), keeps the video size and the
 * play status (0 stopped, 1 prepared, 2 playing), and tells the widget (PlayerCallback) when it is
 * ready and when it stops. The host reports the stream's own events to the same callback.
 */
class MeUiState(context: Context) : CloudRenderer() {
    private val host = CloudPlayerRender2().apply { setContext(context.applicationContext ?: context) }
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
        host.setCallback(callback)
    }

    fun setListener(listener: Any?) {
        this.listener = listener
    }

    /** 0 stops the stream. */
    fun setStatus(status: Int) {
        this.status = status
        if (status == 0) {
            started = false
            host.stop(0)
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
        host.setSize(width, height)
    }

    override fun setRenderItemInfo(info: RenderItemInfo?) {
        this.info = info
    }

    override fun setSurface(surface: SurfaceTexture, width: Int, height: Int) {
        this.surface = surface
        host.setSurface(surface, width, height)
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
        if (status < 1) return
        status = 2
        host.setRenderInfo(info)
        host.start(delayMillis)
    }

    override fun releaseSurface(surface: SurfaceTexture) {
        if (this.surface === surface) {
            this.surface = null
        }
        host.stop(0)
        if (!host.onSurfaceTextureDestroyed(surface)) {
            surface.release()
        }
        status = 0
        callback?.onStop()
    }
}
