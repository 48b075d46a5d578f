package ui.grid

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout

/**
 * A vertical grid layout that distributes children into columns in index order (round-robin).
 *
 * Each child is measured with the column width and stacked below the previous child of its column.
 * The layout height is the tallest column, capped at the maximum height.
 *
 * @param columns number of columns.
 */
@Composable
fun VerticalGrid(
    modifier: Modifier = Modifier,
    columns: Int = 2,
    content: @Composable () -> Unit,
) {
    // Children are measured once and placed in the layout block by the same index % columns rule,
    // so each child sits in the column whose height it added to.
    Layout(
        content = content,
        modifier = modifier,
        measurePolicy = { measurables, constraints ->
            val columnWidth = constraints.maxWidth / columns
            val childConstraints = constraints.copy(minWidth = columnWidth, maxWidth = columnWidth)
            val placeables = measurables.map { it.measure(childConstraints) }

            // Running height per column (本列累计高度).
            val columnHeights = IntArray(columns) { 0 }

            // Add each child's height to its column; children are assigned to columns in index order.
            placeables.forEachIndexed { index, placeable ->
                val column = index % columns
                columnHeights[column] += placeable.height
            }

            val totalHeight = columnHeights.maxOrNull() ?: constraints.minHeight
            layout(constraints.maxWidth, totalHeight.coerceAtMost(constraints.maxHeight)) {
                val offsets = IntArray(columns) { 0 } // Next Y offset per column

                placeables.forEachIndexed { index, placeable ->
                    val column = index % columns
                    // Uses the same column rule as the height pass, so placement matches the
                    // reported column heights.
                    placeable.placeRelative(column * columnWidth, offsets[column])
                    offsets[column] += placeable.height
                }
            }
        },
    )
}
