@file:OptIn(com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi::class)

package app.composeui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.GlideImage
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import theme.ColorPalette

@Composable
fun imageBanner(
    banner: List<Banner>, modifier: Modifier,
    onActivityClick: (Banner) -> Unit,
) {
    // An empty list draws nothing at all, not even an empty box.
    if (banner.isEmpty()) {
        return
    }
    val size = banner.size
    Box(modifier, contentAlignment = Alignment.TopStart) {
        val pagerState = rememberPagerState(
            pageCount = { banner.size },
        )
        HorizontalPager(state = pagerState) {
            GlideImage(banner[it].imageUrl(), contentDescription = "", modifier = Modifier.clickable { onActivityClick(banner[it]) }, contentScale = ContentScale.FillBounds)
        }

        var pageIndex by remember(pagerState) {
            mutableIntStateOf(0)
        }
        var isDragged = pagerState.interactionSource.collectIsDraggedAsState().value

        // A drag removes this effect, which cancels the auto-advance; when the drag ends it
        // restarts, so the 3-second wait starts over.
        if (size > 1 && !isDragged) {
            LaunchedEffect(pagerState) {
                launch {
                    // The dots only follow the page while this effect runs; on restart the flow
                    // emits the current page first, so they catch up after a drag.
                    snapshotFlow<Int> { pagerState.currentPage }.collect {
                        pageIndex = it
                    }
                }
                // Advance every 3 seconds, jumping back to the first page after the last one
                while (true) {
                    delay(3000)
                    val nextPage = pagerState.currentPage + 1
                    // The last page wraps to 0 with no animation, e.g. with 3 pages: 0, 1, 2, then
                    // straight to 0.
                    if (nextPage >= pagerState.pageCount) {
                        pagerState.scrollToPage(0)
                    } else {
                        pagerState.animateScrollToPage(nextPage)
                    }
                }
            }
        }

        if (size > 1) {
            Row(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 6.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // One dot per banner; only the dot at pageIndex is white.
                for (i in 0 until size) {
                    val color = if (pageIndex == i) Color.White else ColorPalette.inactiveColor()
                    Box(
                        modifier = Modifier
                            .padding(4.dp)
                            .clip(CircleShape)
                            .background(color)
                            .size(4.dp)
                    )
                }
            }
        }
    }
}

/**
 * Clip comes after the size, so the 10dp corners round the fixed 72x88 box.
 */
fun Modifier.clipToThumbnail(): Modifier {
    return this
            .width(72.dp)
            .height(88.dp)
            .clip(RoundedCornerShape(10.dp))
}
