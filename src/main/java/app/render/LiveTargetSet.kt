/*
 * Attaches the surface of every keepAlive widget to the engine queue's live base surface, walking
 * widgets in layer order.
 */
package app.render

class LiveTargetSet : TargetSurfaceSet() {
    private val TAG = "TargetLiveSurface"

    @Suppress("MemberVisibilityCanBePrivate")
    fun refreshLiveSurfaces() {
        widgets.forEach { w ->
            if (w.keepAlive()) {
                w.surface?.attachTo(RenderManager.engineQueue.liveBaseSurface)
            }
        }
    }
}
