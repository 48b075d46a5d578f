/*
 * Declares what the render engine needs from a drawable item: lifecycle hooks, a layer and an
 * index for ordering, event handling, and the texture surfaces it provides for compositing onto a
 * screen.
 */
package app.live.widget

import android.graphics.Rect
import app.render.TargetScreen
import com.bralefen.video_render.DisplayMode
import com.bribenor.TextureSurface

interface Widget {

    fun isAutoRender(): Boolean

    fun getLayer(): Int

    fun create(): Boolean

    fun attachScreen(targetScreenSurface: TargetScreen)

    fun handleEvent(targetScreenSurface: TargetScreen, eventType: Int, x: Int): Boolean

    fun getSurface(): TextureSurface?

    fun getSurfaces(): Array<TextureSurface?>?

    fun render(screenSurface: TargetScreen, viewportRect: Rect, displayMode: DisplayMode)

    fun onAttach()

    fun onDestroy()

    fun supportsBackground(): Boolean

    fun getIndex(): Int

    fun keepAlive(): Boolean

    fun isReleased(): Boolean

    fun releaseSurface()
}
