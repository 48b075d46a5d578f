/*
 * Connects a RenderTextureView's SurfaceTexture to VideoRenderEngine, keyed by view.e(). The
 * texture is registered with its size when it becomes available, the size is updated on resize,
 * and the registration is cleared with null when the texture is destroyed.
 */
package video.render.callback

import android.graphics.SurfaceTexture
import android.util.Log
import android.view.TextureView
import app.log.AppLogger
import app.render.VideoRenderEngine
import com.bralefen.video_render.views.RenderTextureView

class TextureCallback(private val view: RenderTextureView) : TextureView.SurfaceTextureListener {
    private val tag = "TextureCallback"
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        AppLogger.log(tag, "onSurfaceTextureAvailable $surface $width-$height")
        // Both texture and size are set here because the size-changed callback does not fire for
        // the initial size.
        VideoRenderEngine.setScreenTag(view.e(), surface)
        VideoRenderEngine.setScreenSize(view.e(), width, height)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        AppLogger.log(tag, "onSurfaceTextureSizeChanged $surface $width-$height")
        VideoRenderEngine.setScreenSize(view.e(), width, height)
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        AppLogger.log(tag, "onSurfaceTextureDestroyed $surface")
        try {
            VideoRenderEngine.setScreenTag(view.e(), null)
        } catch (e: java.lang.Exception) {
            Log.e("render", "onSurfaceTextureDestroyed", e)
        }
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }
}
