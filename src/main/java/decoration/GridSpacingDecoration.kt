package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A grid of [spanCount] columns: [spacing] px between cells, and [bottomSpace] px below the last
 * row so that it can scroll clear of what covers the list's foot.
 */
class GridSpacingDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val bottomSpace: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        outRect.left = column * spacing / spanCount
        outRect.right = spacing - (column + 1) * spacing / spanCount
        if (position >= spanCount) outRect.top = spacing
        val count = parent.adapter?.itemCount ?: 0
        if (position >= count - (count - 1) % spanCount - 1) outRect.bottom = bottomSpace
    }
}
