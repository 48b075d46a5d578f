/*
 * Plays one gift animation in the render engine and reports progress to a Listener2. create() gets
 * a renderer for the gift type, binds a callback, enables looping and starts playback; if start
 * fails the widget removes itself, otherwise a dismiss timeout is armed on the engine's main
 * handler. First frame becomes onStart, while completion and failure first remove the widget
 * asynchronously and then post onSuccess or onError. The single dismissTask is cancelled on
 * removal, on renderer error and on destroy.
 */
package com.bralefen.video_render.widget

import android.graphics.Rect
import android.util.Log
import com.bralefen.video_render.DisplayMode
import com.bribenor.TextureSurface
import gift.render.GiftRenderBase
import gift.render.GiftRenderCallback
import gift.render.GiftRenderFactory
import app.log.AppLogger
import app.render.TargetScreen
import app.render.VideoRenderEngine
import app.live.widget.BaseWidget

internal class GiftWidget(
    private val listener: Listener2,
    private var zOrder: Int,
) : BaseWidget(autoRender = true, keepAlive = false, supportsBackground = true) {
    /**
     * Except onSizeChanged, every callback reaches the listener through a post* helper, so it runs
     * on the engine's main handler.
     */
    interface Listener2 {
        fun onFailed(code: Int, message: String?, func: String?)
        fun onError(errorCode: String)
        fun onDismiss()
        fun onStart()
        fun onWarning(code: Int, message: String?)
        fun onSuccess()
        fun onSizeChanged(width: Int, height: Int)
    }

    /**
     * Unlike the post* helpers, this calls the listener directly, on whatever thread the renderer
     * reports from.
     */
    fun notifySizeChanged(width: Int, height: Int) {
        listener.onSizeChanged(width, height)
    }

    internal enum class GiftType {
        Gift_PngList,
        Gift_VideoWebm,     // webm 视频礼物
        Gift_VideoH264,     // h264 视频礼物
        Gift_PngGroup,      // png组合帧礼物
    }

    private var renderer: GiftRenderBase? = null
    private var giftPath: String? = null
    private var configPath: String? = null
    private var offset = 0
    private var playing = false
    private val logTag = "GiftWidget"
    private var repeatCount = 1
    private var timeoutMillis = 3000L
    private var type = GiftType.Gift_VideoWebm
    private var loop = true
    /**
     * Kept as one instance so removeCallbacks can cancel exactly the task that create() posted.
     */
    private val dismissTask = Runnable { postDismiss() }


    override fun create(): Boolean {
        super.create()

        renderer = GiftRenderFactory.create(type)

        renderer!!.bind(object : GiftRenderCallback {
            override fun onFailed(errorMsg: String) {
                Log.e(logTag, "onShowError ${giftPath}")
                // The asynchronous removal's completion posts postError, which posts again, so
                // onError arrives after removal finishes; removeWidget() then removes
                // synchronously and cancels the timeout.
                VideoRenderEngine.removeWidgetAsync(
                    this@GiftWidget,
                    removeSurface = true){ VideoRenderEngine.mainHandler.post { postError(errorMsg) } }
                removeWidget()
            }

            override fun onSizeChanged(width: Int, height: Int) {
                notifySizeChanged(width, height)
            }

            override fun onAttached() {
            }

            override fun onFirstFrame() {
                postStart()
            }

            override fun onError(code: Int, message: String?, detail: String?) {
                // A renderer error cancels the timeout but leaves the widget registered.
                VideoRenderEngine.mainHandler.removeCallbacks(dismissTask)
                postFailed(code, message, detail)
            }

            // 正常播放完成
            override fun onShown() {
                AppLogger.info(logTag, "onShowSuccessed ${giftPath}")
                // onSuccess is sent only after the asynchronous removal has completed.
                VideoRenderEngine.removeWidgetAsync(
                    this@GiftWidget,
                    removeSurface = true){ postSuccess() }
                removeWidget()
            }

            override fun onPlaying(code: Int, message: String?) {
                postWarning(code, message)
            }
        }, null)

        renderer?.setLooping(loop)
        // Passes repeatCount 1 and offset 0 with configPath; false means playback never began.
        val start = renderer!!.start(giftPath, repeatCount, offset, configPath, true)
        // 清理
        if (!start) {
            // On this path no timeout is armed and no listener callback is posted.
            removeWidget()
            return start
        }
        // 超时退出
        VideoRenderEngine.mainHandler.postDelayed(dismissTask, timeoutMillis)
        // onStart is posted from onFirstFrame.

        return start
    }

    override fun getSurface(): TextureSurface? {
        return renderer?.surface
    }


    override fun render(
        targetScreenSurface: TargetScreen,
        viewLayout: Rect,
        mode: DisplayMode,
    ) {
        super.render(targetScreenSurface, viewLayout, mode)
        AppLogger.info(logTag, "onSetSurfaceViewport ${targetScreenSurface}, " +
                " layout=$viewLayout, mode=$mode")
    }

    /**
     * Cancels the timeout before releasing, so onDismiss is not posted afterwards; only
     * Gift_PngGroup widgets also clear playing and unregister here.
     */
    override fun onDestroy() {
        super.onDestroy()
        VideoRenderEngine.mainHandler.removeCallbacks(dismissTask)
        renderer?.release()
        if (type == GiftType.Gift_PngGroup) {
            playing = false
            removeWidget()
        }
    }

    /**
     * Cancels the timeout first so a removed widget does not later post onDismiss; the engine is
     * told keepCache = true.
     */
    private fun removeWidget() {
        VideoRenderEngine.mainHandler.removeCallbacks(dismissTask)
        VideoRenderEngine.removeWidget(this, keepCache = true)
    }


    /**
     * Only notifies the listener; the widget itself is not removed by the timeout.
     */
    fun postDismiss() {
        VideoRenderEngine.mainHandler.post { listener.onDismiss() }
    }

    fun postError(errorCode: String) {
        VideoRenderEngine.mainHandler.post { listener.onError(errorCode) }
    }

    fun postFailed(code: Int, message: String?, func: String?) {
        VideoRenderEngine.mainHandler.post { listener.onFailed(code, message, func) }
    }

    fun postWarning(code: Int, message: String?) {
        VideoRenderEngine.mainHandler.post { listener.onWarning(code, message) }
    }

    fun postStart() {
        VideoRenderEngine.mainHandler.post { listener.onStart() }
    }

    fun postSuccess() {
        VideoRenderEngine.mainHandler.post { listener.onSuccess() }
    }

    override fun toString(): String {
        return "GiftWidget(giftPath=$giftPath, type=$type)"
    }

    /**
     * Layer order comes straight from the zOrder passed at construction.
     */
    override fun computeLayer(): Int {
        return zOrder
    }

    override fun releaseSurface() {
        renderer?.release()
    }

}
