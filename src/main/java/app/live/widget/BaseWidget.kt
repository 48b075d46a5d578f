/*
 * Supplies default Widget behavior for subclasses. create adds the widget to VideoRenderEngine's
 * cache and onDestroy removes it. The layer comes from computeLayer, and the auto-render,
 * keep-alive and background flags come from the constructor. render, attachScreen and onAttach do
 * nothing here, handleEvent reports every event as unhandled, and getSurfaces returns null.
 */
package app.live.widget

import android.graphics.Rect
import app.render.TargetScreen
import app.render.VideoRenderEngine
import com.bralefen.video_render.DisplayMode
import com.bribenor.TextureSurface

abstract class BaseWidget(private var autoRender: Boolean, private var keepAlive: Boolean, private var supportsBackground: Boolean) : Widget {
    /**
     * Nothing here assigns index, so getIndex returns 0 unless a subclass overrides it.
     */
    private var index = 0

    override fun isAutoRender() = autoRender

    protected abstract fun computeLayer(): Int

    override fun getLayer(): Int{
        return computeLayer()
    }

    override fun create(): Boolean {
        VideoRenderEngine.addCachedWidget(this)
        return true
    }

    override fun attachScreen(targetScreenSurface: TargetScreen) {

    }

    private var released = false
    override fun isReleased(): Boolean = released

    override fun handleEvent(targetScreenSurface: TargetScreen, eventType: Int, x: Int) = false

    override fun getSurfaces(): Array<TextureSurface?>? = null

    override fun getIndex(): Int {
        return index
    }

    override fun supportsBackground() = supportsBackground

    override fun render(screenSurface: TargetScreen, viewportRect: Rect, displayMode: DisplayMode) {
    }

    override fun onAttach() {

    }

    override fun onDestroy() {
        VideoRenderEngine.removeCachedWidget(this, false)
    }

    override fun keepAlive(): Boolean {
        return keepAlive
    }

    companion object
}
