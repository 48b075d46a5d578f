/*
 * Hosts a cloud-rendered item on a texture surface. attachRenderItem stores the item and its info,
 * initializes the base surface with the private texture listener and queues a delayed keep-alive
 * message on the main looper. When the texture is created, the listener sizes the buffer from the
 * item's video dimensions, hands the texture to the item and starts it. Each frame cancels the
 * pending keep-alive and notifies the first-frame listener once per arming of pendingFirstFrame.
 * When the texture is destroyed, all handler work is dropped and the texture goes back to the
 * item, or is released if there is none.
 */
package app.live.widget

import android.graphics.SurfaceTexture
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.bralefen.video_render.RenderItemInfo
import com.bribenor.BaseRender
import com.bribenor.BaseSurface
import com.bribenor.TextureSurface
import e6.DelayedMessageHandler
import app.log.AppLogger
import player.cloudrender.CloudRenderer
import app.render.VideoRenderEngine
import java.util.HashMap

class LiveWidgetSurface constructor(val listener: FirstFrameListener) : TextureSurface(), DelayedMessageHandler.Callback {
    private val tag = "LiveWidgetSurface"
    /**
     * These are defaults until setSurfaceSize runs or the item reports a video size, and
     * onSurfaceTextureCreated replaces them only when both video dimensions are positive.
     */
    @JvmField var surfaceWidth = 720
    @JvmField var surfaceHeight = 1280
    /**
     * This is read only when the texture is created and passed to the item's setStarted, so it
     * must be set before that callback to have any effect.
     */
    var started = false

    private var surfaceTexture: SurfaceTexture? = null
    private var renderItem: CloudRenderer? = null
    private var renderItemInfo: RenderItemInfo? = null
    /**
     * It is armed by attach, by markPendingFirstFrame and on texture creation. It is cleared by
     * the first frame that arrives while renderItemInfo is set, so the listener fires once per
     * arming.
     */
    private var pendingFirstFrame = true

    private val handler = DelayedMessageHandler(this, Looper.getMainLooper())
    private val keepAliveWhat = 6
    private val keepAliveDelay = 3000L
    /**
     * This is stamped at attach time. keepAlive needs at least keepAliveDelay to have passed, so a
     * stamp at 10000 ms and a message at 13000 ms gives an elapsed time of 3000, which passes the
     * check.
     */
    private var lastKeepAliveTime: Long = 0

    interface FirstFrameListener {
        fun onFirstFrameAvailable()
    }

    fun interface FrameListener {
        fun onFrame()
    }

    private val pendingRenders = HashMap<BaseSurface, Boolean>(3)
    /**
     * It returns -1 when either argument is null or the base init fails, and 0 otherwise. The item
     * and info are stored before initSurface so that the texture callback can already see them.
     */
    fun attachRenderItem(item: CloudRenderer?, info: RenderItemInfo?): Int {
        if (item == null || info == null) {
            AppLogger.error(tag, "init error.  item=$item  info=$info")
            return -1
        }
        renderItem = item
        renderItemInfo = info
        pendingFirstFrame = true
        if (super.initSurface(null, surfaceTextureListener) < 0) {
            return -1
        }
        setSurfaceSize(surfaceWidth, surfaceHeight)
        lastKeepAliveTime = System.currentTimeMillis()
        // Removing the old message first keeps at most one keep-alive queued when attach is called
        // again.
        handler.removeMessages(keepAliveWhat)
        handler.sendEmptyMessageDelayed(keepAliveWhat, keepAliveDelay)
        return 0
    }

    // Reports the render item to the active surface once the keep-alive delay has passed.
    private fun keepAlive() {
        try {
            // This returns early if the message runs before keepAliveDelay has passed since
            // attach.
            if (System.currentTimeMillis() - lastKeepAliveTime < keepAliveDelay) return
            val engine = VideoRenderEngine.activeSurface ?: return
            val info = renderItemInfo ?: return
            if (TextUtils.isEmpty(info.itemId)) return
            engine.reportAlive(info.itemId)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun attachSurface(
        surface: BaseSurface?, displayMode: BaseRender.DisplayMode,
        srcX: Int,
        srcY: Int,
        srcW: Int,
        srcH: Int
    ): Int {
        // A null surface is rejected with -1 and never reaches the base class.
        return if (surface == null) {
            -1
        } else super.attachSurface(surface, displayMode, srcX, srcY, srcW, srcH)
    }

    override fun setSurfaceSize(width: Int, height: Int): Int {
        AppLogger.trace(
            tag,
            "setSurfaceSize w=$width h=$height mSurfaceTexture=$surfaceTexture tid=" + Thread.currentThread().id,
            Exception("log")
        )
        surfaceWidth = width
        surfaceHeight = height
        // The texture is null until the creation callback runs, and that callback applies the
        // current size again.
        surfaceTexture?.setDefaultBufferSize(width, height)
        return super.setSurfaceSize(width, height);
    }

    override fun handleMessage(msg: Message?) {
        // Only the keep-alive message does anything here; every other message is ignored.
        when (msg?.what) {
            keepAliveWhat -> {
                keepAlive()
            }

            else -> {}
        }
    }

    fun markPendingFirstFrame() {
        pendingFirstFrame = true
    }

    override fun release() {
        super.release()
    }

    var frameListener: FrameListener? = null
        private set

    private val surfaceTextureListener = object : TextureSurface.SurfaceListener {
        override fun onSurfaceTextureAttached(surface: SurfaceTexture) {
        }

        override fun onFrameAvailable(surface: SurfaceTexture) {
            // Each frame cancels the pending keep-alive, so reportAlive runs only if no frame
            // arrives within the delay after attach.
            handler.removeMessages(keepAliveWhat)
            if (pendingFirstFrame && renderItemInfo != null) {
                pendingFirstFrame = false
                listener.onFirstFrameAvailable()
            }
            frameListener?.onFrame()

        }

        override fun onSurfaceTextureCreated(texture: SurfaceTexture) {
            surfaceTexture = texture
            AppLogger.debug(tag,"onSurfaceTextureCreated mSurfaceTextureListener=${this} this=${this@LiveWidgetSurface}")
            // With neither an item nor its info there is nothing to render, so the surface is
            // queued for release on the engine and no other setup happens.
            if (renderItem == null && renderItemInfo == null) {
                AppLogger.debug(tag,"onSurfaceTextureCreated mRenderItem == null && mRenderItemInfo == null release. this=${this@LiveWidgetSurface}")
                VideoRenderEngine.postTask { VideoRenderEngine.engineQueue.releaseBaseSurface(this@LiveWidgetSurface) }
                return
            }
            pendingFirstFrame = true
            // For example, a 1920x1080 video replaces the 720x1280 default, while a zero or
            // negative dimension keeps the current size.
            renderItem?.let {
                val itemWidth = it.getVideoWidth()
                val itemHeight = it.getVideoHeight()
                if (itemWidth > 0 && itemHeight > 0) {
                    surfaceWidth = itemWidth
                    surfaceHeight = itemHeight
                }
            }
            // Buffer sizing and the item's size notification are posted to the main looper, so
            // they run after this callback returns.
            handler.post {
                if (surfaceTexture != null && surfaceWidth > 0 && surfaceHeight > 0) {
                    try {
                        surfaceTexture?.setDefaultBufferSize(surfaceWidth, surfaceHeight)
                    } catch (ex: Throwable) {
                        ex.printStackTrace()
                    }
                }
                renderItem?.onSurfaceSizeChanged(surfaceWidth, surfaceHeight)
            }
            // This runs on the engine's task queue, where it applies the buffer and base sizes
            // again with the values chosen above.
            VideoRenderEngine.postTask { setSurfaceSize(surfaceWidth, surfaceHeight) }
            try {
                // The item is given its info, then the texture, then prepared, given the started
                // flag and started. Any exception is printed so that the callback still returns
                // normally.
                renderItem?.let {
                    it.setRenderItemInfo(renderItemInfo)
                    it.setSurface(texture, surfaceWidth, surfaceHeight)
                    it.prepare()
                    it.setStarted(started)
                    it.start(0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            // A null token removes every queued callback and message, which covers the keep-alive
            // and the posted sizing block.
            handler.removeCallbacksAndMessages(null)
            if (renderItem != null) {
                renderItem?.releaseSurface(surface)
            } else {
                surface.release()
            }
            surfaceTexture = null
            return false
        }
    }
}
