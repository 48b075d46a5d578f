package app.render

import android.graphics.Rect
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import app.device.EmulatorDetector
import app.live.widget.LiveWidget
import app.live.widget.Widget
import app.loader.Loader
import app.log.AppLogger
import com.bralefen.video_render.DisplayMode
import com.bribenor.BaseRender
import com.bribenor.GLRenderer
import player.cloudrender.Player
import player.cloudrender.PlayerConfig
import player.cloudrender.SeiGroupRegistry
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicLong

object VideoRenderEngine {

    private val shortSide = 480

    // 16:9 long side, rounded down to an even number
    private val longSide = (shortSide * 16 / 9).let { if (it % 2 != 0) it - 1 else it }


    /**
     * Returns the long side in landscape and the short side otherwise; the long side is 480 * 16 /
     * 9 = 853 in integer math, made even as 852, so landscape gives 852 and portrait gives 480.
     */
    fun getRenderWidth(landscape: Boolean): Int {
        return if (landscape) longSide else shortSide
    }

    fun getRenderHeight(landscape: Boolean): Int {
        return if (landscape) shortSide else longSide
    }


    /**
     * Widgets whose keepAlive() is true are added here when they are placed on a screen and taken
     * out again when they are removed.
     */
    val persistentCache: LiveTargetSet = LiveTargetSet()

    /**
     * Widgets with isAutoRender set are kept here; a widget can be in this set and in
     * persistentCache at the same time.
     */
    val backgroundCache: LocalTargetSet = LocalTargetSet()


    /**
     * A copy-on-write set, so iterating it on one thread while another thread adds or removes sees
     * a snapshot and does not throw.
     */
    private val widgets = CopyOnWriteArraySet<Widget>()

    /**
     * A plain HashMap, so every read or write in this object locks on the map itself.
     */
    private val liveWidgets = HashMap<String, LiveWidget>()

    /**
     * A screen joins this set only once its posted attach has run, and leaves it about a second
     * after releaseScreen.
     */
    val screenSurfaces = CopyOnWriteArraySet<TargetScreen>()

    /**
     * Held weakly, so activeSurface becomes null once the player is garbage-collected.
     */
    private var activeSurfaceRef: WeakReference<Player?>? = null

    val activeSurface: Player?
        get() = activeSurfaceRef?.get()

    private var audioLockName = ""

    private var cachedFrameRate = 0

    /**
     * Debug mode takes precedence and yields 30, then test mode yields 5; otherwise a positive
     * cached rate is used, and zero or a negative value falls back to 15.
     */
    val frameRate: Int
        get() {
            if (PlayerConfig.debugEnabled) {
                return 30
            }
            if (PlayerConfig.testMode) {
                return 5
            }
            val f = cachedFrameRate
            return if (f > 0) f else 15
        }

    var defaultWidth = 640
        private set
    var defaultHeight = 360
        private set


    /**
     * Obtained once, keyed by this object's hash code; every screen surface and every work-thread
     * task goes through it.
     */
    val engineQueue: SeiGroupRegistry = SeiGroupRegistry.acquire(this.hashCode())

    private val lastTaskId = AtomicLong(0L)
    private val nextTaskId = AtomicLong(1L)

    private val workerThread = HandlerThread("render_engine_worker")
    /**
     * Bound to the main looper, unlike handler, which runs on workerThread.
     */
    val mainHandler: Handler = Handler(Looper.getMainLooper())

    val workerThreadNameRef: HandlerThread
        get() = workerThread

    /**
     * Assigned in init from workerThread's looper, so it is only usable after the thread has
     * started.
     */
    lateinit var handler: Handler


    private fun runTaskOnThread(task: () -> Unit) {
        task()
    }

    /**
     * Always drops the widget from the global set; the cache removals and teardown happen only
     * when removeSurface is true, in the order onDestroy, releaseSurface, then onAttach.
     */
    private fun destroyWidget(widget: Widget, removeSurface: Boolean) {
        widgets.remove(widget)
        if (removeSurface) {
            if (widget.keepAlive()) {
                persistentCache.widgets.remove(widget)
            }
            if (widget.isAutoRender) {
                backgroundCache.widgets.remove(widget)
            }
            widget.onDestroy()
            AppLogger.d("VideoRenderEngine", "removeWidget " + removeSurface + " " + widget.surface + " ")
            widget.releaseSurface()
            widget.onAttach()
        }
    }

    private fun runDoTask(task: () -> Unit) {
        task()
    }

    /**
     * Builds the engine-side screen from the current frameRate, then derives the base surface from
     * the returned userData; the screen is added to screenSurfaces last, so widget sweeps only
     * reach it once both fields are set.
     */
    private fun attachScreenSurface(screenSurface: TargetScreen, callback: GLRenderer.ScreenSurfaceCallback) {
        val fps = frameRate
        val queue = engineQueue
        screenSurface.userData = queue.createScreenSurface(fps, callback)
        screenSurface.screenSurface = queue.getScreenBaseSurface(screenSurface.userData)
        screenSurfaces.add(screenSurface)
    }

    private fun attachScreenSurfaceWithFps(screenSurface: TargetScreen, fps: Int, callback: GLRenderer.ScreenSurfaceCallback) {
        val queue = engineQueue
        screenSurface.userData = queue.createScreenSurface(fps, callback)
        screenSurface.screenSurface = queue.getScreenBaseSurface(screenSurface.userData)
        screenSurfaces.add(screenSurface)
    }

    /**
     * A screen whose attach never ran still has a null screenSurface, and nothing is released for
     * it.
     */
    private fun detachScreenSurface(screenSurface: TargetScreen) {
        if (screenSurface.screenSurface != null) {
            engineQueue.releaseScreenSurface(screenSurface.userData)
        }
    }

    /**
     * Returns the live set, not a copy, so callers see later additions and removals.
     */
    fun getWidgets(): Set<Widget> {
        return widgets
    }

    fun addScreenSurface(screenSurface: TargetScreen, callback: GLRenderer.ScreenSurfaceCallback) {
        engineQueue.postDelayed(0) { attachScreenSurface(screenSurface, callback) }
    }

    fun removeAllWidgetsOnScreen(screenSurface: TargetScreen, removeSurface: Boolean) {
        // Passing a new Exception records the caller's stack trace in the log.
        AppLogger.e("VideoRenderEngine", "removeAllWidget " + removeSurface, Exception("log"))
        // The clear first hops to the HandlerThread and then to the engine queue's work thread,
        // the same two queues that widget adds and removals use.
        postDoTask {
            postTask {
                screenSurface.clearWidgets(removeSurface)
            }
        }
    }

    fun removeAllWidgets(removeSurface: Boolean) {
        AppLogger.e("VideoRenderEngine", "removeAllWidget " + removeSurface, Exception("log"))
        postDoTask {
            postTask {
                for (screen in screenSurfaces) {
                    screen.clearWidgets(removeSurface)
                }
            }
        }
    }

    fun removeCachedWidget(widget: Widget, removeSurface: Boolean) {
        AppLogger.d("VideoRenderEngine", "removeCachedWidget destroy=" + removeSurface + " " + widget.hashCode() + " " + widget)
        postDoTask { postTask { destroyWidget(widget, removeSurface) } }
    }

    fun removeLiveWidget(uid: String) {
        synchronized(liveWidgets) {
            liveWidgets.remove(uid)
        }
    }

    /**
     * Runs directly on the calling thread, so it is meant to be reached from inside postTask as
     * removeWidgetAsync does.
     */
    fun removeWidgetNow(widget: Widget, removeSurface: Boolean, afterRemove: Function0<Unit>) {
        var removed = false
        for (screen in screenSurfaces) {
            screen.removeWidget(widget, removeSurface)
            // Set as soon as any screen exists, whether or not the widget was on it, so the
            // teardown below runs only when screenSurfaces is empty and removeSurface is true.
            removed = true
        }
        if (widget.isAutoRender) {
            backgroundCache.widgets.remove(widget)
        }
        if (widget.keepAlive()) {
            persistentCache.widgets.remove(widget)
        }
        if (!removed && removeSurface) {
            widget.onDestroy()
            widget.releaseSurface()
            widget.onAttach()
        }
        // The callback runs last, after the screen and cache removals and any teardown.
        afterRemove.invoke()
    }

    /** Takes the widget off every screen (and its surface with it when removeSurface is set). */
    fun resumeWidget(widget: Widget, removeSurface: Boolean) {
        removeWidgetAsync(widget, removeSurface) { }
    }

    fun removeWidget(widget: Widget?, keepCache: Boolean = true) {
        removeWidgetAsync(widget, keepCache) { Unit }
    }

    fun removeWidgetAsync(widget: Widget?, removeSurface: Boolean, afterRemove: () -> Unit) {
        AppLogger.e("VideoRenderEngine", "removeWidget $removeSurface $widget", Exception("log"))
        // A null widget returns before anything is posted, so afterRemove is never called.
        if (widget == null) {
            return
        }

        postDoTask { postTask { removeWidgetNow(widget, removeSurface, afterRemove) } }
    }

    /** Runs the task on the render engine's work thread. */
    fun postTask(task: () -> Unit) {
        engineQueue.postToWorkThread(Runnable { runTaskOnThread(task) })
    }

    fun setScreenTag(screenSurface: TargetScreen, tag: Any?) {
        // The tag goes to the engine first, and widgets are then relaid out on the work thread.
        engineQueue.setScreenSurface(screenSurface.userData, tag)
        postTask { screenSurface.relayoutWidgets() }
    }

    fun setScreenSize(screenSurface: TargetScreen, width: Int, height: Int) {
        AppLogger.d("VideoRenderEngine", "setScreenSurfaceSize $screenSurface=$width -- $height")
        // Local screen state is updated before the engine's copy of the size.
        screenSurface.onSurfaceSizeChanged(width, height)
        engineQueue.setScreenSurfaceSize(screenSurface.userData, width, height)
    }

    fun addCachedWidget(widget: Widget) {
        AppLogger.d("VideoRenderEngine", "addCachedWidget " + widget.hashCode() + " " + widget)
        postDoTask { postTask { widgets.add(widget) } }
    }

    /** Runs the task on the engine worker thread. */
    fun postDoTask(task: () -> Unit) {
        handler.post { runDoTask(task) }
    }

    fun putLiveWidget(uid: String, widget: LiveWidget) {
        synchronized(liveWidgets) {
            liveWidgets.put(uid, widget)
        }
    }

    fun addWidgetToScreen(screenSurface: TargetScreen, widget: Widget, widgetRect: Rect, displayMode: DisplayMode) {
        // The rect is mirrored vertically with the screen's height before it is placed; widgets
        // are then filed into one or both caches by their flags, and the cache refreshes.
        screenSurface.addWidget(widget, adjustLayoutBottom(widgetRect, screenSurface.height), displayMode)
        if (widget.keepAlive()) {
            persistentCache.widgets.add(widget)
            persistentCache.refreshLiveSurfaces()
        }
        if (widget.isAutoRender) {
            backgroundCache.widgets.add(widget)
            backgroundCache.refreshLiveSurfaces()
        }
    }

    fun addWidget(widget: Widget, screenSurface: TargetScreen, widgetRect: Rect, displayMode: DisplayMode) {
        postDoTask { postTask { addWidgetToScreen(screenSurface, widget, widgetRect, displayMode) } }
    }

    /**
     * Moves the rect so its top becomes height minus its old bottom, keeping its size; for example
     * (0,100,200,300) with height 1000 becomes (0,700,200,900).
     */
    fun adjustLayoutTop(rect: Rect, height: Int): Rect {
        val out = Rect(rect)
        out.offsetTo(out.left, height - out.bottom)
        return out
    }

    /**
     * Mirrors the rect vertically within height: new top is height - bottom, so a rect with bottom
     * 300 on a 1000-high screen starts at 700, and its height stays the same.
     */
    fun adjustLayoutBottom(rect: Rect, height: Int): Rect {
        val out = Rect(rect)
        out.offsetTo(out.left, height - out.bottom)
        return out
    }

    fun changeWidget(widget: Widget, screenSurface: TargetScreen, widgetRect: Rect, displayMode: DisplayMode) {
        AppLogger.d("VideoRenderEngine", "changeWidget 111111  $widgetRect $displayMode")
        postDoTask {
            postTask {
                val surface = widget.surface
                // The rect is used as given, without adjustLayoutBottom, and a widget whose
                // surface is null is skipped.
                surface?.setViewport(screenSurface.screenSurface, toRenderDisplayMode(displayMode), widgetRect.left, widgetRect.top, widgetRect.width(), widgetRect.height())
            }
        }
    }

    fun changeWidgetLayout(widget: Widget, rect: Rect, screenSurface: TargetScreen, displayMode: DisplayMode) {
        AppLogger.e("VideoRenderEngine", "changeWidgetLayoutAndDisplayMode " + screenSurface + " " + widget + " " + rect + " " + displayMode, Exception("log"))
        postDoTask {
            postTask {
                // A widget that was already removed from this screen before the task runs is
                // ignored.
                if (screenSurface.widgets.contains(widget)) {
                    screenSurface.updateWidget(widget, adjustLayoutBottom(rect, screenSurface.height), displayMode)
                }
            }
        }
    }

    /**
     * Maps each of the five modes one to one; any other value throws NotImplementedError.
     */
    fun toDisplayMode(displayMode: BaseRender.DisplayMode): DisplayMode {
        when (displayMode) {
            BaseRender.DisplayMode.FULL     -> return DisplayMode.FULL
            BaseRender.DisplayMode.CLIP     -> return DisplayMode.CLIP
            BaseRender.DisplayMode.FIT      -> return DisplayMode.FIT
            BaseRender.DisplayMode.LANDSCAPE -> return DisplayMode.LANDSCAPE
            BaseRender.DisplayMode.PORTRAIT  -> return DisplayMode.PORTRAIT
            else -> throw kotlin.NotImplementedError("displayMode=$displayMode")
        }
    }

    fun toRenderDisplayMode(displayMode: DisplayMode): BaseRender.DisplayMode {
        when (displayMode) {
            DisplayMode.FULL     -> return BaseRender.DisplayMode.FULL
            DisplayMode.CLIP     -> return BaseRender.DisplayMode.CLIP
            DisplayMode.FIT      -> return BaseRender.DisplayMode.FIT
            DisplayMode.LANDSCAPE -> return BaseRender.DisplayMode.LANDSCAPE
            DisplayMode.PORTRAIT  -> return BaseRender.DisplayMode.PORTRAIT
            else -> throw kotlin.NotImplementedError("displayMode=$displayMode")
        }
    }

    /**
     * The TargetScreen is returned at once, but its userData and screenSurface are only filled
     * when the posted attach runs, so setScreenTag or setScreenSize called before then pass an
     * unset userData.
     */
    fun createScreenSurfaceWithFps(name: String, fps: Int, callback: GLRenderer.ScreenSurfaceCallback): TargetScreen {
        val queue = engineQueue
        // The frame timer is restarted before the new screen is queued for attach.
        queue.restartFrameTimer()
        val screenSurface = TargetScreen(name)
        queue.postDelayed(0) { attachScreenSurfaceWithFps(screenSurface, fps, callback) }
        return screenSurface
    }

    fun createScreenSurface(name: String, callback: GLRenderer.ScreenSurfaceCallback): TargetScreen {
        return createScreenSurfaceWithFps(name, frameRate, callback)
    }

    fun releaseScreen(screenSurface: TargetScreen) {
        // The engine surface is released right away through the engine queue, while dropping the
        // screen from screenSurfaces waits 1000 ms on handler and then another hop to the work
        // thread.
        engineQueue.postDelayed(0, Runnable { detachScreenSurface(screenSurface) })
        handler.postDelayed(Runnable { releaseScreenLater(screenSurface) }, 1000L)
    }

    private fun releaseScreenLater(screenSurface: TargetScreen) {
        postTask { screenSurfaces.remove(screenSurface) }
    }

    init {
        // The native library load is skipped when running on an emulator.
        if (!EmulatorDetector.isEmulator()) {
            Loader.load()
        }
        // The thread must start before handler is built, because HandlerThread.getLooper returns
        // null until the thread is running.
        workerThread.start()
        handler = Handler(workerThread.looper)
        audioLockName = "audioLock"
    }
}
