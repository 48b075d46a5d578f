package player.cloudrender

import android.graphics.SurfaceTexture
import com.bralefen.video_render.RenderItemInfo

/**
 * The player side of a live widget: it is handed the stream (setRenderItemInfo), the
 * SurfaceTexture it decodes into and its size, then prepared and started; it knows the stream's
 * video size.
 */
abstract class CloudRenderer {
    abstract fun getVideoWidth(): Int
    abstract fun getVideoHeight(): Int
    abstract fun onSurfaceSizeChanged(width: Int, height: Int)
    abstract fun setRenderItemInfo(info: RenderItemInfo?)
    abstract fun setSurface(surface: SurfaceTexture, width: Int, height: Int)
    abstract fun prepare()
    abstract fun setStarted(started: Boolean)
    abstract fun start(delayMillis: Int)
    abstract fun releaseSurface(surface: SurfaceTexture)
}
