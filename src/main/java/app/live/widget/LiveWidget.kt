/*
 * Plays one live stream as a widget. It owns a MeUiState renderer, registers itself as that
 * renderer's PlayerCallback and shows the video through a LiveWidgetSurface. create must run
 * first: it registers the widget by uid, builds the surface at the stored width and height, and
 * attaches the renderer, failing on a nonzero code. Size callbacks update the stored size, resize
 * the surface on the engine's task queue and inform the renderer. onDestroy unregisters the uid
 * and detaches the renderer, and releaseSurface hands the surface to the engine queue and drops
 * it.
 */
package app.live.widget

import android.util.Log
import app.render.TargetScreen
import app.render.VideoRenderEngine
import com.gartano.cp.common.util.AppContext
import com.bralefen.video_render.MeUiState
import com.bralefen.video_render.RenderItemInfo
import com.bribenor.TextureSurface
import player.cloudrender.PlayerCallback
import app.log.AppLogger

open class LiveWidget(
    private var renderItemInfo: RenderItemInfo,
    autoRender: Boolean,
    keepAlive: Boolean,
    private var layer: Int) : BaseWidget(autoRender, keepAlive, false), PlayerCallback,
    LiveWidgetSurface.FirstFrameListener {

    private val tag = "LiveWidget"

    /**
     * create gives the surface this 720x1280 size until onSizeChanged reports different
     * dimensions.
     */
    private var width = 720
    private var height = 1280

    private var surface: LiveWidgetSurface? = null

    private val renderer = MeUiState(AppContext.getContext())

    /**
     * create reads this flag through isMirrored, which subclasses may override.
     */
    private var mirrored =false

    open fun isMirrored(): Boolean {
        return mirrored
    }

    override fun create(): Boolean {
        super.create()
        VideoRenderEngine.putLiveWidget(renderItemInfo.uid, this)
        renderer.setPlayerCallback(this)
        surface = LiveWidgetSurface(this)
        // Size and mirroring are set on the new surface before attachRenderItem is called.
        surface!!.surfaceWidth = width
        surface!!.surfaceHeight = height
        surface!!.setMirrored(isMirrored())
        val code = surface!!.attachRenderItem(renderer, renderItemInfo)
        // Any nonzero code from attachRenderItem counts as failure, and create returns false.
        if (code != 0) {
            Log.e(tag, "surface init error=$code")
            return false
        }

        return true
    }

    override fun onStop() {

    }

    override fun attachScreen(targetScreenSurface: TargetScreen) {
        AppLogger.debug(tag, "onAttachScreen target=${targetScreenSurface} surface=${surface} $this")
        // The surface is marked as awaiting its first frame on every attach. If releaseSurface has
        // already cleared the surface, nothing is marked.
        getPlayerSurface()?.markPendingFirstFrame()
        super.attachScreen(targetScreenSurface)
    }

    override fun handleEvent(targetScreenSurface: TargetScreen, eventType: Int, x: Int): Boolean {
        // Every event is reported as handled, replacing BaseWidget's default of false.
        return true
    }

    override fun getSurface(): TextureSurface? {
        return getPlayerSurface()
    }


    override fun onBufferingUpdate(percent: Int) {

    }

    override fun onFrameInfo(type: Int, pts: Long, dts: Long, totalDuration: Long, extraDuration: Long, bitrate: Long, fps: Long,
                             videoCacheTime: Long, audioCacheTime: Long, videoCacheSize: Long, audioCacheSize: Int, cacheCount: Int,
                             decode: String) {

    }

    override fun onData(uri: String?, tag: Int, random: Long, voiceOperate: ByteArray?) {

    }

    override fun onCompletion() {

    }

    override fun onCustomizeSeiMeta(customizeSEIType: Int, customizeSEIData: ByteArray?, otherSeiData: ByteArray?) {

    }

    override fun onDestroy() {
        super.onDestroy()

        val uid = renderItemInfo.uid
        VideoRenderEngine.removeLiveWidget(uid)
        renderer.setStatus(0)
        renderer.setListener(null)
    }


    override fun onError(code: Int, error: Long) {
    }

    override fun onFirstFrameAvailable() {
        AppLogger.debug(tag, "onFirstFrameAvailable uid=${renderItemInfo.uid} sn=${renderItemInfo.sn} renderType=${renderItemInfo.renderType} null")
    }

    private var infoType = -1
    private var infoValue: Long = -1

    /**
     * Only what code 2001 is stored. infoType and infoValue keep the latest such value, and all
     * other codes are ignored.
     */
    override fun onInfo(what: Int, value: Long) {
        if (what == 2001) {
            infoType = what
            infoValue = value
        }
    }

    override fun onBufferingStart() {}

    override fun onBufferingStop() {}

    override fun onBufferingProgress(progress: Int) {}

    override fun onSeiMeta(sn: String?, op: Int, timestamp: Long, data: ByteArray?) {}

    override fun onNetStats(handle: Int, fps: Long, videoBitRate: Long, speedKByte: Long, inSum: Long, idSum: Long,
                            droppedFrames: Long, connectCostTime: Long, firstCostTime: Long, playCostTime: Long,
                            viewWidth: Int, viewHeight: Int, videoFormat: String?) {}

    override fun onPlayerReady() {

    }

    override fun onSizeChanged(newWidth: Int, newHeight: Int) {
        AppLogger.debug(tag, "onSizeChanged uid=" + renderItemInfo.uid
                + " sn=" + renderItemInfo.sn
                + " oldWidth=" + width
                + " newWidth=" + newWidth + ", oldHeight=" + height
                + " newHeight=" + newHeight + "  null")
        // For example, a report of 1080x1920 against a stored 720x1280 updates both fields, posts
        // a surface resize and calls setVideoSize. A second 1080x1920 report changes nothing. The
        // surface resize goes through postTask, while setVideoSize runs directly on the calling
        // thread.
        if (width != newWidth || height != newHeight) {
            width = newWidth
            height = newHeight
            VideoRenderEngine.postTask {
                getPlayerSurface()?.setSurfaceSize(newWidth, newHeight)
            }
            renderer.setVideoSize(newWidth, newHeight)
        }
    }

    override fun computeLayer(): Int {
        return layer
    }

    protected fun getPlayerSurface(): LiveWidgetSurface? {
        return surface
    }

    fun getRenderer(): MeUiState {
        return renderer
    }

    override fun releaseSurface() {
        // When there is no surface the method returns at once, so a second call does nothing.
        val surface = surface ?: return
        VideoRenderEngine.engineQueue.releaseBaseSurface(surface)
        this.surface =null
    }

    override fun toString(): String {
        return "LiveWidget: $renderItemInfo"
    }

}
