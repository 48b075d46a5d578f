/*
 * Stand-in for the Compose wheel picker (com.sd.lib.compose.wheel_picker), which only JitPack
 * serves: the members the app calls. A vertical list of rows whose middle row is the current one;
 * the row a scroll settles on, or a tapped row, becomes current.
 */
package com.sd.lib.compose.wheel_picker

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

class FWheelPickerState(initialIndex: Int) {
    var currentIndex by mutableIntStateOf(initialIndex)
        internal set
    internal val listState = LazyListState(initialIndex.coerceAtLeast(0))
}

@Composable
fun rememberFWheelPickerState(initialIndex: Int = 0): FWheelPickerState = remember { FWheelPickerState(initialIndex) }

interface FWheelPickerContentScope {
    val state: FWheelPickerState
}

/** Two lines above and below the current row. */
@Composable
fun FWheelPickerFocusVertical(dividerSize: Dp = 1.dp, dividerColor: Color = Color(0x33000000)) {
    Column {
        Box(Modifier.fillMaxWidth().height(dividerSize).background(dividerColor))
        Spacer(Modifier.weight(1f))
        Box(Modifier.fillMaxWidth().height(dividerSize).background(dividerColor))
    }
}

@Composable
fun FVerticalWheelPicker(
    count: Int,
    modifier: Modifier = Modifier,
    state: FWheelPickerState = rememberFWheelPickerState(),
    itemHeight: Dp = 35.dp,
    unfocusedCount: Int = 2,
    focus: @Composable () -> Unit = { FWheelPickerFocusVertical() },
    content: @Composable FWheelPickerContentScope.(index: Int) -> Unit,
) {
    val scope = remember(state) { object : FWheelPickerContentScope { override val state = state } }
    val coroutines = rememberCoroutineScope()
    LaunchedEffect(state, count) {
        snapshotFlow { state.listState.isScrollInProgress }.collect { scrolling ->
            if (!scrolling && count > 0) {
                val info = state.listState.layoutInfo.visibleItemsInfo.firstOrNull()
                val half = (info?.size ?: 0) / 2
                val index = state.listState.firstVisibleItemIndex + if (state.listState.firstVisibleItemScrollOffset > half) 1 else 0
                state.currentIndex = index.coerceIn(0, count - 1)
            }
        }
    }
    Box(modifier.height(itemHeight * (unfocusedCount * 2 + 1))) {
        // No snapping fling behaviour is set, so unlike the library's picker, which settles on a
        // whole row, a scroll here can stop between rows; the collector above then picks the
        // nearer row (with 100-pixel rows, an offset of 60 past the first visible row gives the
        // next index) without moving the list onto it.
        LazyColumn(state = state.listState, contentPadding = PaddingValues(vertical = itemHeight * unfocusedCount)) {
            items(count) { index ->
                Box(
                    Modifier.fillMaxWidth().height(itemHeight).clickable {
                        state.currentIndex = index
                        coroutines.launch { state.listState.animateScrollToItem(index) }
                    },
                    contentAlignment = Alignment.Center,
                ) { scope.content(index) }
            }
        }
        Box(Modifier.align(Alignment.Center).fillMaxWidth().height(itemHeight)) { focus() }
    }
}
