/*
 * Shows card content either inline or in a modal flexible bottom sheet, plus a helper that lays
 * five composable slots out as a lazy list. MiniCardBottomSheet branches on showAsSheet. In sheet
 * mode it keeps a remembered visibility flag that both the dismiss callback and the target-change
 * callback can clear, which removes the sheet from composition.
 */
package com.gartano.cp.composeui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.gartano.cp.common.util.Logger
import com.skydoves.flexible.bottomsheet.material3.FlexibleBottomSheet
import com.skydoves.flexible.core.FlexibleSheetSize
import com.skydoves.flexible.core.FlexibleSheetValue
import com.skydoves.flexible.core.rememberFlexibleBottomSheetState

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun MiniCardBottomSheet(
    showAsSheet: Boolean,
    expandedRatio: Float = 1.0f,
    height: Dp = 300.dp,
    onDismissRequest: () -> Unit,
    contentBottom: @Composable BoxScope.() -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // Inline mode uses height but ignores expandedRatio and onDismissRequest; sheet mode ignores
    // height.
    if (!showAsSheet) {
        // Inline layout: the content with the bottom part drawn over it in a fixed-height box
        Box(modifier = Modifier.height(height), contentAlignment = Alignment.TopStart) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                content()
            }

            contentBottom()

        }
    } else {
        // Remembered across recompositions. Nothing here sets it back to true, so once cleared the
        // sheet stays gone until this composable leaves composition and the flag is recreated.
        var visibleState: MutableState<Boolean> = remember { mutableStateOf(true) }

        if (visibleState.value) {
            val shape: Shape = BottomSheetDefaults.HiddenShape
            // Only the top system-bar inset is applied to the sheet content.
            val contentWindowInsets: WindowInsets = WindowInsets.systemBars.only(WindowInsetsSides.Top)
            // The three ratios are expandedRatio for full expansion, 0.64 for the intermediate
            // stop and 0 for the slightly-expanded state; skipIntermediatelyExpanded = false keeps
            // the 0.64 stop reachable.
            val sheetState = rememberFlexibleBottomSheetState(
                skipIntermediatelyExpanded = false,
                isModal = true,
                flexibleSheetSize = FlexibleSheetSize(expandedRatio, 0.64f, 0.0f)
            )

            // Dismissal hides the sheet locally before forwarding to the caller. The sheet body
            // uses the same overlay order as the inline branch, with contentBottom drawn over the
            // column.
            FlexibleBottomSheet(
                { Logger.i("MiniCard", "onDismissRequest"); visibleState.value = false; onDismissRequest() },
                Modifier,
                sheetState,
                {
                    // Reaching the slightly-expanded target also hides the sheet, but unlike
                    // dismissal it does not call onDismissRequest.
                    Logger.i(
                        "MiniCard",
                        "onTargetChanges FlexibleSheetValue:$it"
                    ); if (it == FlexibleSheetValue.SlightlyExpanded) visibleState.value = false
                },
                shape,
                Color.Transparent,
                tonalElevation = 8.dp, scrimColor = Color.Transparent,
                dragHandle = {}, windowInsets = contentWindowInsets,
            ) { Box { Column { content() }; contentBottom() } }
        }
    }
}

@Composable
fun MiniCardLazyColumn(
    content1: @Composable LazyItemScope.() -> Unit,
    content2: @Composable () -> Unit,
    content3: @Composable () -> Unit,
    content4: @Composable () -> Unit,
    content5: @Composable () -> Unit,
    modifier: Modifier = Modifier
) {
    LazyColumn(
        modifier = modifier
    ) {
        // There are exactly five items, and index n renders slot n+1; only content1 receives the
        // LazyItemScope receiver.
        items(5) { index ->
            when (index) {
                0 -> content1()

                1 -> content2()

                2 -> content3()

                3 -> content4()

                4 -> content5()
            }
        }
    }
}
