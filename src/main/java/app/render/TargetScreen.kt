/*
 * Manages the widgets drawn onto one screen surface, kept in the inherited layer order. addWidget
 * creates a widget's surface when it has none and links it to the screen surface. When enabled, it
 * also links the surface to the engine's live and local base surfaces, then draws it. updateWidget
 * only redraws a widget that is already present. drawWidget always draws at the layout on the
 * screen surface. When enabled, it also maps the layout into each base surface's space, using a
 * scale chosen by display mode. width and height cache the surface size lazily, and
 * onSurfaceSizeChanged repositions widgets on the render task. Clearing the set, or removing its
 * last widget, posts a release of userData on the render handler.
 */
package app.render

import android.graphics.Rect
import android.util.Log
import app.live.widget.Widget
import com.bralefen.video_render.DisplayMode
import com.bribenor.BaseSurface
import com.bribenor.TextureSurface
import java.util.TreeSet
import kotlin.math.max

/**
 * name only feeds the log tag and toString.
 */
class TargetScreen(private var name: String) : TargetSurfaceSet() {

    private val logTag = "TargetScreen-$name"

    /**
     * When true, widgets are also linked to and drawn on the engine's live and local base
     * surfaces, not only on the screen surface.
     */
    var enabled = false

    var userData: Any? = null

    /**
     * Cached surface size, where -1 means not yet read from screenSurface; only width, height and
     * onSurfaceSizeChanged write it.
     */
    private var surfaceWidth = -1
    private var surfaceHeight = -1

    var screenSurface: BaseSurface? = null
        set(value) {
            field = value
            // Each non-null surface assigned here gets its background color set at once.
            value?.setBackgroundColor(0f, 0f, 0f, 0.00000001f)
        }

    private fun attachSurface(
        surface: TextureSurface,
        target: BaseSurface?,
        w: Widget
    ) {
        // A null target links nothing, for example when a widget is added before screenSurface is
        // set.
        target ?: return
        // A render is added only when the surface has none for this target, so repeated attaches
        // do not stack renders.
        if (surface.getTargetRender(target) == null) {
            RenderManager.engineQueue.addBaseRenderDefault(
                surface,
                target,
                w.supportsBackground()
            )
        }
    }

    private fun drawWidget(
        w: Widget,
        surface: TextureSurface,
        layout: Rect,
        displayMode: DisplayMode
    ) {
        // The screen surface always gets the layout in its own pixel coordinates, before any
        // base-surface drawing.
        surface.drawFrame(
            screenSurface,
            RenderManager.toRenderDisplayMode(displayMode),
            layout.left,
            layout.top,
            layout.width(),
            layout.height()
        )
        if (enabled) {
            if (w.keepAlive()) {
                if (w.isReleased()) {
                    // The live base surface size is read as defaultHeight wide by defaultWidth
                    // tall; screenScale maps widths and workScale maps heights.
                    val surfaceWidth = width
                    val surfaceHeight = height
                    val screenWidth = RenderManager.defaultHeight
                    val screenHeight = RenderManager.defaultWidth
                    val screenScale = surfaceWidth.toFloat() / screenWidth.toFloat()
                    val workScale = surfaceHeight.toFloat() / screenHeight.toFloat()
                    var scale = workScale
                    // FIT switches to the width scale when the layout bottom, scaled by height,
                    // stays inside the base height; CLIP takes the larger scale. For example, a
                    // 1080x2400 surface over 720x1280 gives 1.5 and 1.875, so CLIP uses 1.875.
                    if (displayMode == DisplayMode.FIT) {
                        val realHeight = layout.bottom / workScale
                        if (realHeight < screenHeight) {
                            scale = screenScale
                        }
                    } else if (displayMode == DisplayMode.CLIP) {
                        scale = max(screenScale, workScale)
                    }
                    val renderHeight = (layout.height() / scale + 0.5f).toInt()
                    // The top edge is scaled after removing half the vertical overflow, then
                    // flipped against the base height. With scale 1.5, height 2400 and top 400,
                    // the overflow is (1600-1280)/2=160, 2000/1.5-160 truncates to 1173, and
                    // renderY=1280-1173=107.
                    val renderY =
                        screenHeight - ((surfaceHeight - layout.top) / scale - (surfaceHeight / scale - screenHeight) / 2).toInt()
                    surface.drawFrame(
                        RenderManager.engineQueue.liveBaseSurface,
                        RenderManager.toRenderDisplayMode(displayMode),
                        (layout.left / screenScale).toInt(),
                        renderY,
                        (layout.width() / screenScale + 0.5f).toInt(),
                        renderHeight
                    )
                } else {
                    // A widget that is not released fills the whole live base surface, regardless
                    // of its layout.
                    surface.drawFrame(
                        RenderManager.engineQueue.liveBaseSurface,
                        RenderManager.toRenderDisplayMode(displayMode),
                        0,
                        0,
                        RenderManager.defaultHeight,
                        RenderManager.defaultWidth
                    )
                }
            }
            if (w.isAutoRender()) {
                val surfaceWidth = width
                val surfaceHeight = height
                // The local base size comes from RenderManager for the surface's orientation; the
                // math then matches the live branch, with renderHeight as the width divisor.
                val vertical = surfaceWidth < surfaceHeight
                val renderHeight = RenderManager.getRenderHeight(vertical)
                val renderWidth = RenderManager.getRenderWidth(vertical)
                val screenScale = surfaceWidth.toFloat() / renderHeight.toFloat()
                val workScale = surfaceHeight.toFloat() / renderWidth.toFloat()
                var scale = workScale
                if (displayMode == DisplayMode.FIT) {
                    val realHeight = layout.bottom / workScale
                    if (realHeight < renderWidth) {
                        scale = screenScale
                    }
                } else if (displayMode == DisplayMode.CLIP) {
                    scale = max(screenScale, workScale)
                }
                val renderH = (layout.height() / scale + 0.5f).toInt()
                val renderY =
                    renderWidth - ((surfaceHeight - layout.top) / scale - (surfaceHeight / scale - renderWidth) / 2).toInt()
                surface.drawFrame(
                    RenderManager.engineQueue.localBaseSurface,
                    RenderManager.toRenderDisplayMode(displayMode),
                    (layout.left / screenScale).toInt(),
                    renderY,
                    (layout.width() / screenScale + 0.5f).toInt(),
                    renderH
                )
            }
        }
        // The widget renders last, with the layout passed through adjustLayoutTop for the current
        // height.
        w.render(this, RenderManager.adjustLayoutTop(layout, height), displayMode)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun addWidget(widget: Widget, layout: Rect, displayMode: DisplayMode) {
        // A known widget with a surface is only redrawn, and the return exits addWidget; one
        // without a surface falls through so that it gets created.
        if (widgets.contains(widget)) {
            widget.surface?.let { surface ->
                drawWidget(widget, surface, layout, displayMode)
                return
            }
        }
        widgets.add(widget)
        var surface = widget.surface
        if (surface == null) {
            // If create() fails or still leaves no surface, the method stops with the widget
            // already in widgets.
            if (!widget.create()) {
                return
            }
            surface = widget.surface ?: return
        }
        // Renders are linked before the first draw; then every widget is reattached to the screen,
        // and the new widget is told its screen last.
        attachSurface(surface, screenSurface, widget)
        if (enabled) {
            if (widget.keepAlive()) {
                attachSurface(surface, RenderManager.engineQueue.liveBaseSurface, widget)
            }
            if (widget.isAutoRender()) {
                attachSurface(surface, RenderManager.engineQueue.localBaseSurface, widget)
            }
        }
        drawWidget(widget, surface, layout, displayMode)
        applyScreenSurface()
        widget.attachScreen(this)
    }

    fun updateWidget(widget: Widget, layout: Rect, displayMode: DisplayMode) {
        if (!widgets.contains(widget)) {
            return
        }
        // Unknown widgets and widgets without a surface are skipped.
        drawWidget(widget, widget.surface ?: return, layout, displayMode)
    }

    /**
     * The release runs later on RenderManager.handler, not on the caller's thread.
     */
    fun scheduleRelease() {
        RenderManager.handler.post { releaseUserData() }
    }

    private fun releaseUserData() {
        RenderManager.engineQueue.releaseScreenSurface(userData)
    }

    val screenRect: Rect
        get() {
            return Rect(0, 0, width, height)
        }

    /**
     * Caches the height on first read. It returns 0 with an error log when no screen surface is
     * set, and at least 1 otherwise, so a -1 from the surface still yields 1.
     */
    val height: Int
        get() {
            val screen = screenSurface
            if (screen == null) {
                Log.e(logTag, "getWidth screenSurface == null", Exception("error"))
                return 0
            }
            if (surfaceHeight < 0) {
                surfaceHeight = screen.surfaceHeight
            }
            if (surfaceHeight < 0) {
                Log.e(logTag, "getHeight=$surfaceHeight", Exception("error"))
            }
            return max(surfaceHeight, 1)
        }

    /**
     * Uses the same caching and bounds as height, applied to the width.
     */
    val width: Int
        get() {
            val screen = screenSurface
            if (screen == null) {
                Log.e(logTag, "getWidth screenSurface == null", Exception("error"))
                return 0
            }
            if (surfaceWidth < 0) {
                surfaceWidth = screen.surfaceWidth
            }
            if (surfaceWidth < 0) {
                Log.e(logTag, "getWidth=$surfaceWidth", Exception("error"))
            }
            return max(surfaceWidth, 1)
        }

    fun onSurfaceSizeChanged(width: Int, height: Int) {
        Log.d(logTag, "onSurfaceSizeChanged $width $height")
        // Zero sizes are ignored, leaving the cached size and layouts untouched.
        if (width == 0 || height == 0) {
            return
        }
        // This is read before the fields change, so it holds the previous height for the offset
        // below.
        val oldHeight = this.height
        surfaceWidth = width
        surfaceHeight = height
        // Inside the posted task, width and height are the parameters, not the properties.
        RenderManager.postTask {
            widgets.forEach { w ->
                if (w.handleEvent(this@TargetScreen,width,height))
                    return@postTask
                val surface = w.surface ?: return@forEach
                val render = surface.getTargetRender(screenSurface) ?: return@forEach
                if (render.viewportWidth == 0 || render.viewportHeight == 0) {
                    return@forEach
                }
                // Keeps each widget's distance from the height edge: an old height of 1920,
                // viewportY 1500 and a new height of 1080 give offset 420 and y 660.
                val offset = oldHeight - render.viewportY
                val y = height - offset
                val rect = Rect(render.viewportX, y, render.viewportX + render.viewportWidth, y + render.viewportHeight)
                val displayMode = render.displayMode
                drawWidget(w, surface, rect, RenderManager.toDisplayMode(displayMode))
            }
        }
    }

    fun applyScreenSurface() {
        widgets.forEach { w ->
            w.surface?.attachTo(screenSurface)
        }
    }

    fun clearWidgets(cleanAll: Boolean) {
        // Iterates a copy with the same ordering, since removeWidget changes widgets during the
        // loop.
        TreeSet(widgets).forEach {
            removeWidget(it, cleanAll)
            if (cleanAll) {
                if (it.isAutoRender()) {
                    RenderManager.backgroundCache.widgets.remove(it)
                }
                if (it.keepAlive()) {
                    RenderManager.persistentCache.widgets.remove(it)
                }
            }
        }
        // Posted even when the set was already empty, and possibly after removeWidget already
        // posted one.
        scheduleRelease()
    }

    fun removeWidget(widget: Widget, destroy: Boolean) {
        if (!widgets.contains(widget)) return
        // onDestroy runs while the widget is still in the set. With destroy, its surface is
        // released; otherwise only its renders to this screen are released and the surfaces are
        // kept.
        if (destroy) {
            widget.onDestroy()
        }
        widgets.remove(widget)
        if (destroy) {
            widget.releaseSurface()
            widget.onAttach()
        } else {
            widget.surface?.getTargetRender(screenSurface)?.release2()
            widget.surfaces?.forEach {
                it?.getTargetRender(screenSurface)?.release2()
            }
        }
        // Dropping the last widget posts a release of userData.
        if (widgets.isEmpty()) {
            scheduleRelease()
        }
    }

    /**
     * Calls attachScreen on each widget in layer order.
     */
    fun relayoutWidgets() {
        widgets.forEach {
            it.attachScreen(this)
        }
    }

    override fun toString(): String {
        return logTag
    }
}
