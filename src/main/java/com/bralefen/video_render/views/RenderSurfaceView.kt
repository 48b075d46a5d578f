/*
 * Gives each SurfaceView its own render-engine screen, named after the view's hash code. It also
 * registers a SurfaceCallback built with this view on the view's holder.
 */
package com.bralefen.video_render.views

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView
import app.render.TargetScreen
import app.render.VideoRenderEngine
import com.bribenor.GLRenderer
import video.render.callback.SurfaceCallback

/** A SurfaceView that shows one render-engine screen, fed through SurfaceCallback. */
open class RenderSurfaceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : SurfaceView(context, attrs) {
    /**
     * The screen is made while the view is constructed, before init runs. Its callback ignores
     * surface, size and frame events.
     */
    private val screen: TargetScreen = VideoRenderEngine.createScreenSurface("surface-${hashCode()}", object : GLRenderer.ScreenSurfaceCallback {
        override fun onSurfaceSet() {}
        override fun onSizeChanged(width: Int, height: Int) {}
        override fun onFrame() {}
    })

    init {
        holder.addCallback(SurfaceCallback(this))
    }

    /** The screen this view shows. */
    fun e(): TargetScreen = screen
}
