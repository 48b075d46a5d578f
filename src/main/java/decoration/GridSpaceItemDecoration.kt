package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Space around the cells of a grid: spacing px on the sides that are switched on, left/top/right/
 * bottom, leaving out the first row's top.
 */
class GridSpaceItemDecoration(
    private val recyclerView: RecyclerView,
    private val spacing: Int,
    private val left: Boolean,
    private val top: Boolean,
    private val right: Boolean,
    private val bottom: Boolean,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = (recyclerView.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view)
        if (left) outRect.left = spacing
        if (top && position >= spanCount) outRect.top = spacing
        if (right) outRect.right = spacing
        if (bottom) outRect.bottom = spacing
    }
}
