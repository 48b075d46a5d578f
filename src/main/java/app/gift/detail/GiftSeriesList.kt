package app.gift.detail

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyvator.cp.gift.wall.GiftWallSeriesEvent
import com.cyvator.cp.gift.wall.SeriesEntry

/**
 * The series cards as a horizontal pager: the current card is full size, its neighbours shrink and
 * fade by their page offset (SeriesPagerItem). Collectors open the collectors dialog; a tap on a
 * card opens the series when [isDetail]. A null or empty list shows nothing.
 */
@Composable
fun giftSeriesList(
    modifier: Modifier,
    seriesList: List<SeriesEntry>?,
    isDetail: Boolean,
    onEvent: (GiftWallSeriesEvent) -> Unit
) {
    if (seriesList.isNullOrEmpty()) return
    val pagerState = rememberPagerState { seriesList.size }
    HorizontalPager(
        state = pagerState,
        modifier = modifier.fillMaxWidth().height(361.dp),
        contentPadding = PaddingValues(horizontal = 72.dp),
        verticalAlignment = Alignment.CenterVertically
    ) { page ->
        val entry = seriesList[page]
        SeriesPagerItem(
            wallItem = entry,
            enabled = page == pagerState.currentPage,
            expandFraction = (pagerState.currentPage - page) + pagerState.currentPageOffsetFraction,
            pageIndex = page,
            pageCount = seriesList.size,
            clickCollectors = { onEvent(GiftWallSeriesEvent.ClickCollectorsEvent(entry)) },
            openSeriesDetail = { if (isDetail) onEvent(GiftWallSeriesEvent.OpenSeriesDetailEvent(entry)) }
        )
    }
}
