/*
 * Lazy-list item that renders the gift series list in detail mode from observed state.
 */
package app.gift.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.cyvator.cp.gift.wall.GiftWallSeriesEvent
import com.cyvator.cp.gift.wall.SeriesEntry

class GiftListItem(
    private val onEvent: (GiftWallSeriesEvent) -> Unit,
    private val series: State<List<SeriesEntry>?>
) {


    @Composable
    fun LazyItemScope.ListItemContent() {
        // Reading series.value here subscribes to the State, so a change recomposes the list; a
        // null value is passed on as is.
        giftSeriesList(
            modifier = Modifier,
            seriesList = series.value,
            isDetail = true,
            onEvent = onEvent
        )
    }
}
