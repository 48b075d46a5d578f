/*
 * Forwards the SurfaceHolder lifecycle of a RenderSurfaceView to VideoRenderEngine, keyed by
 * view.e(). Creation registers the holder, each size change sets the screen size, and destruction
 * clears the registration by passing null.
 */
package video.render.callback

import android.util.Log
import android.view.SurfaceHolder
import app.log.AppLogger
import app.render.VideoRenderEngine
import com.bralefen.video_render.views.RenderSurfaceView

class SurfaceCallback(private val view: RenderSurfaceView) : SurfaceHolder.Callback {
    private val tag = "SurfaceCallback"
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        AppLogger.log(tag, "surfaceChanged $width-$height")
        VideoRenderEngine.setScreenSize(view.e(), width, height)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        AppLogger.log(tag, "surfaceCreated")
        VideoRenderEngine.setScreenTag(view.e(), holder)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        AppLogger.log(tag, "surfaceDestroyed ")
        // A failure while clearing is logged instead of thrown, so the surface teardown callback
        // still returns normally.
        try {
            VideoRenderEngine.setScreenTag(view.e(), null)
        } catch (e: Exception) {
            Log.e("render", "onSurfaceTextureDestroyed", e)
        }
    }

}
