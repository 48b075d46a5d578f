package com.bralefen.video_render.views

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import app.gift.overlay.DecorProvider
import app.render.TargetScreen
import app.render.VideoRenderEngine
import com.bribenor.GLRenderer
import video.render.callback.TextureCallback

/**
 * A TextureView that shows one render-engine screen: the screen is made with the view, gets the
 * view's SurfaceTexture and size through TextureCallback, and is released when the view leaves
 * the window. As a DecorProvider its screen is where big gifts play.
 */
open class RenderTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TextureView(context, attrs), DecorProvider {
    private val screen: TargetScreen = VideoRenderEngine.createScreenSurface("texture-${hashCode()}", ScreenCallback())

    init {
        isOpaque = false
        surfaceTextureListener = TextureCallback(this)
    }

    /** The screen this view shows. */
    fun e(): TargetScreen = screen

    override val decor: TargetScreen
        get() = screen

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        VideoRenderEngine.removeAllWidgetsOnScreen(screen, true)
    }

    private class ScreenCallback : GLRenderer.ScreenSurfaceCallback {
        override fun onSurfaceSet() {}
        override fun onSizeChanged(width: Int, height: Int) {}
        override fun onFrame() {}
    }
}
