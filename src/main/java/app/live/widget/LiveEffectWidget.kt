/*
 * Groups child widgets in a TreeSet ordered by index and draws them together with its own live
 * stream. Each render pass lays out every child that is not released through VideoRenderEngine,
 * then runs the parent's own render. getSurfaces gathers the children's surfaces in the same
 * order. onAttach releases each child's surface, and onDestroy schedules removal of the children
 * before the base cleanup runs.
 */
package app.live.widget

import android.app.Activity
import android.graphics.Rect
import app.render.TargetScreen
import app.render.VideoRenderEngine
import com.bralefen.video_render.DisplayMode
import com.bralefen.video_render.RenderItemInfo
import com.bribenor.TextureSurface
import app.log.AppLogger
import java.util.TreeSet

open class LiveEffectWidget(
    renderItemInfo: RenderItemInfo,
    autoRender: Boolean,
    keepAlive: Boolean,
    private var layer: Int
) : LiveWidget(renderItemInfo, autoRender, keepAlive, layer) {

    private val tag = "LiveEffectWidget"

    // Ordered by index, ties broken by hash code
    private val widgets  = TreeSet<app.live.widget.Widget> { o1: app.live.widget.Widget, o2: app.live.widget.Widget ->
        if (o1.getIndex() != o2.getIndex()) o1.getIndex().compareTo(o2.getIndex()) else o1.hashCode().compareTo(o2.hashCode())
    }

    override fun getSurfaces(): Array<TextureSurface?>? {
        // toTypedArray takes a snapshot in comparator order, so rr[i] belongs to the i-th child. A
        // child without a surface leaves a null slot.
        val tree = widgets.toTypedArray()
        val rr = arrayOfNulls<TextureSurface>(widgets.size)
        for (i in rr.indices) {
            rr[i] = tree[i].getSurface()
        }
        return rr
    }

    override fun render(screenSurface: TargetScreen, viewportRect: Rect, displayMode: DisplayMode) {
        for (mediaInfo in widgets) {
            if (mediaInfo.isReleased()) {
                continue
            }
            VideoRenderEngine.changeWidgetLayout(mediaInfo, viewportRect, screenSurface, displayMode)
        }
        super.render(screenSurface, viewportRect, displayMode)
    }

    override fun onAttach() {
        super.onAttach()
        widgets.forEach { it.releaseSurface() }
    }

    override fun onDestroy() {
        removeAllWidgets(true)
        super.onDestroy()
    }

    override fun computeLayer(): Int = layer

    override fun releaseSurface() {
        super.releaseSurface()
    }

    fun removeAllWidgets(release: Boolean) {
        AppLogger.e(tag, "removeAllWidget $release", Exception("log"))
        // The removal runs in a task posted from inside postDoTask. It iterates a copy, so
        // clearing widgets does not disturb the loop. With release false the set keeps its
        // members, but each one is still removed from the engine.
        VideoRenderEngine.postDoTask {
            VideoRenderEngine.postTask {
                val copy = TreeSet(widgets)
                if (release) {
                    widgets.clear()
                }
                copy.forEach { VideoRenderEngine.removeWidgetNow(it, release) {  } }
            }
        }
    }

    open fun attachToActivity(activity: Activity) {
        getRenderer().attachActivity(activity)
    }

}
