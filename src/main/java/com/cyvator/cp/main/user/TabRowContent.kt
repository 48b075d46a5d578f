/*
 * Renders one Material 3 tab per title and marks as selected the tab whose index equals the page
 * index state. A tap launches a coroutine in the given scope that jumps the pager, without
 * animation, to that tab's page. The highlight follows only the page index state, so a tap changes
 * it once that state updates.
 */
package com.cyvator.cp.main.user

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppTypography
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TabRowContent(
    private val tabTitles: MutableState<List<String>>,
    private val pageIndex: State<Int>,
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
) {
    @Composable
    operator fun invoke() {
        // Reading the state here recomposes the row whenever the list is replaced; an empty list
        // draws no tabs.
        val titles = tabTitles.value
        titles.forEachIndexed { index, title ->
            val selected = pageIndex.value == index
            Tab(
                selected = selected,
                onClick = {
                    scope.launch { pagerState.scrollToPage(index) }
                },
                text = {
                    if (selected) {
                        Text(
                            text = title,
                            color = Color(0xFF333333),
                            fontSize = 16.sp,
                            fontFamily = AppTypography.primaryFontFamily
                        )
                    } else {
                        // Unselected: 14sp, the same grey at 0x66 alpha (about 40%), secondary
                        // font, 10dp start padding.
                        Text(
                            text = title,
                            modifier = Modifier.padding(start = 10.dp),
                            color = Color(0x66333333),
                            fontSize = 14.sp,
                            fontFamily = AppTypography.secondaryFontFamily
                        )
                    }
                }
            )
        }
    }
}
