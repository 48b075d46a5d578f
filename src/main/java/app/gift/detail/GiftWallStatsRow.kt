/*
 * Shows level and series statistics side by side in a lazy-list row, recomposing when either
 * observed State changes.
 */
package app.gift.detail

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyvator.cp.gift.wall.LevelListBean
import com.cyvator.cp.gift.wall.SeriesListBean

class GiftWallStatsRow(
    private val level: State<LevelListBean>,
    private val series: State<SeriesListBean>
) {
    @Composable
    fun LazyItemScope.RowContent() {
        // Level content comes first at the row's start, followed by series content, with the row
        // offset 29dp from above.
        Row(
            modifier = Modifier.padding(top = 29.dp)
        ) {
            showLevelContent(level.value)
            showSeriesContent(series.value)
        }
    }
}
