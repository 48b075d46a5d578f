/*
 * Logs each widget's layer and index, then attaches auto-render widgets' surfaces to the engine
 * queue's local base surface; subclasses may override.
 */
package app.render

import app.log.AppLogger

open class LocalTargetSet : TargetSurfaceSet() {
    private val TAG = "TargetLocalSurface"

    open fun refreshLiveSurfaces() {
        widgets.forEach { w ->
            AppLogger.log(TAG, "processZorder zoder=${w.layer} sub=${w.index} $w")
            if (w.isAutoRender()) {
                w.surface?.attachTo(RenderManager.engineQueue.localBaseSurface)
            }
        }
    }
}
