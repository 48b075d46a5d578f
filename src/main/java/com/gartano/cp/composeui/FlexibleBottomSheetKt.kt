/*
 * Renders a bottom sheet that can rest at Hidden, SlightlyExpanded, IntermediatelyExpanded or
 * FullyExpanded, and sizes its Surface from sheetState.f() times m_2.a() for the current value.
 * Dismissal runs through coroutines launched on one remembered scope, and animateToDismiss and
 * settleToDismiss call onDismissRequest only after their job completes and sheetState.q() is
 * false. The local isDragging flag and sheetState.l().x() together decide how the sheet is laid
 * out. When either is set, the sheet uses the full height and a live offset; otherwise it uses its
 * resting height with no offset.
 */
package com.gartano.cp.composeui

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Surface
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.input.nestedscroll.nestedScroll
import com.skydoves.flexible.core.FlexibleSheetState
import com.skydoves.flexible.core.FlexibleSheetValue
import com.skydoves.flexible.core.h_2
import com.skydoves.flexible.core.j_2
import com.skydoves.flexible.core.m_2
import com.skydoves.flexible.core.n_2
import com.skydoves.flexible.core.p_2
import com.skydoves.flexible.core.d_2
import com.skydoves.flexible.core.o_2
import kotlinx.coroutines.launch
import sheet.FlexibleBottomSheetHost

/**
 * onValueChange receives sheetState.m() on entering composition and again whenever that value
 * changes. content fills a Column inside the Surface, while windowInsets and the first lambda go
 * to d_2.a.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FlexibleBottomSheetCustom(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    sheetState: FlexibleSheetState = h_2.c(),
    onValueChange: (sheetValue: FlexibleSheetValue) -> Unit = {},
    shape: Shape = FlexibleBottomSheetHost.shape,
    containerColor: Color = FlexibleBottomSheetHost.containerColor,
    contentColor: Color = contentColorFor(containerColor),
    tonalElevation: Dp = FlexibleBottomSheetHost.tonalElevation,
    scrimColor: Color = FlexibleBottomSheetHost.scrimColor,
    // Accepted for the signature; the sheet below does not draw it.
    dragHandle: @Composable () -> Unit = {
        BottomSheetDefaults.DragHandle()
    },
    windowInsets: WindowInsets = FlexibleBottomSheetHost.windowInsets,
    content: @Composable ColumnScope.() -> Unit,
    contentBottom: @Composable BoxScope.() -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    // Does nothing unless sheetState.l().o() accepts Hidden as a target. The completion handler
    // runs whether the job finishes or is cancelled, so q() is checked again before reporting
    // dismissal.
    val animateToDismiss: () -> Unit = {
        if (sheetState.l().o().invoke(FlexibleSheetValue.Hidden)) {
            coroutineScope.launch {
                sheetState.n()
            }.invokeOnCompletion {
                if (!sheetState.q()) {
                    onDismissRequest()
                }
            }
        }
    }
    // Unlike animateToDismiss, it checks no target first, so each call launches s(velocity), and
    // the same q() check guards onDismissRequest. Both the nested-scroll connection and the
    // drag-stop callback use it.
    val settleToDismiss: (Float) -> Unit = { velocity ->
        coroutineScope.launch {
            sheetState.s(velocity)
        }.invokeOnCompletion {
            if (!sheetState.q()) {
                onDismissRequest()
            }
        }
    }
    // Remembered per sheetState and scope, so the handler given to j_2.e keeps its identity across
    // recompositions. The second lambda launches w(target) only when x(target) returns false.
    val anchorChangeHandler = remember(sheetState, coroutineScope) {
        j_2.c(
            sheetState,
            { target: FlexibleSheetValue, velocity: Float ->
                coroutineScope.launch { sheetState.b(target, velocity) }
            },
            { target: FlexibleSheetValue ->
                if (!sheetState.x(target)) {
                    coroutineScope.launch { sheetState.w(target) }
                }
            },
        )
    }
    // Keyed on m(), so it restarts and reports each new value, and recomposing with the same value
    // does not call onValueChange again.
    LaunchedEffect(sheetState.m()) {
        onValueChange(sheetState.m())
    }
    // Passes true to E only when l().m() holds exactly four entries, the number of
    // FlexibleSheetValue states listed; three anchors, for example, give false.
    LaunchedEffect(sheetState.l().m()) {
        sheetState.l().E(
            sheetState.l().m().size == listOf(
                FlexibleSheetValue.Hidden,
                FlexibleSheetValue.SlightlyExpanded,
                FlexibleSheetValue.IntermediatelyExpanded,
                FlexibleSheetValue.FullyExpanded,
            ).size
        )
    }

    // The first lambda branches on e(). From FullyExpanded with h() true it launches o(), and from
    // IntermediatelyExpanded with i() true it launches v(). In every other case it launches n()
    // and then calls onDismissRequest without the q() check used by the other dismiss paths.
    d_2.a(
        {
            if (sheetState.e() == FlexibleSheetValue.FullyExpanded && sheetState.h()) {
                coroutineScope.launch { sheetState.o() }
            } else if (sheetState.e() == FlexibleSheetValue.IntermediatelyExpanded && sheetState.i()) {
                coroutineScope.launch { sheetState.v() }
            } else {
                coroutineScope.launch {
                    sheetState.n()
                }.invokeOnCompletion {
                    onDismissRequest()
                }
            }
        },
        windowInsets,
        sheetState,
    ) {
        // Local to this composition. The Surface drag callbacks set it, and so does the
        // nested-scroll callback when p() is false.
        var isDragging by remember { mutableStateOf(false) }
        val isAnimationRunning = sheetState.l().x()
        val screenHeight = m_2.a()
        // Layout height while dragging or animating, e.g. f().a() of 0.9 times an m_2.a() of
        // 800.dp gives 720.dp.
        val fullHeight = sheetState.f().a() * screenHeight
        val sheetSize = sheetState.f()
        // Resting height for the current value. Hidden uses 1.dp rather than zero, and the alpha
        // rule below then makes it transparent.
        val sheetHeight = when (sheetState.m()) {
            FlexibleSheetValue.Hidden -> 1.dp
            FlexibleSheetValue.FullyExpanded -> sheetSize.a() * screenHeight
            FlexibleSheetValue.IntermediatelyExpanded -> sheetSize.b() * screenHeight
            FlexibleSheetValue.SlightlyExpanded -> sheetSize.c() * screenHeight
        }
        // While dragging or animating, the popup keeps the full height so the sheet is not clipped.
        val popupModifier = if (sheetState.p()) {
            Modifier.fillMaxSize()
        } else {
            Modifier.height(if (isDragging || isAnimationRunning) fullHeight else sheetHeight)
        }
        BoxWithConstraints(
            modifier = popupModifier
                .align(Alignment.BottomCenter)
                .graphicsLayer {
                    // Fully transparent only when the value is Hidden and nothing is moving, so a
                    // hide animation stays visible until it ends.
                    alpha = if (sheetState.m() == FlexibleSheetValue.Hidden && !isDragging && !isAnimationRunning) 0f else 1f
                },
        ) {
            // Pixel height of this box, passed to j_2.e next to the two p_2.a conversions.
            val sheetMaxHeight = constraints.maxHeight.toFloat()
            // The scrim is drawn only when p() is true, and its third argument turns false once
            // the value is Hidden.
            if (sheetState.p()) {
                n_2.a(scrimColor, animateToDismiss, sheetState.m() != FlexibleSheetValue.Hidden)
            }
            val bottomSheetPaneTitle = "Bottom Sheet"
            val sheetModifier = modifier
                .widthIn(max = MaxSheetWidth)
                .fillMaxWidth()
                .fillMaxHeight()
                .align(Alignment.BottomCenter)
                .semantics { paneTitle = bottomSheetPaneTitle }
                .offset {
                    // The r() offset applies only when p() is true or the sheet is dragging or
                    // animating. At rest in the other mode the offset is 0, since the box height
                    // already equals sheetHeight.
                    val offsetY = sheetState.r().toInt()
                    IntOffset(0, if (!sheetState.p() && !isDragging && !isAnimationRunning) 0 else offsetY)
                }
                .nestedScroll(
                    remember(sheetState) {
                        // Remembered per sheetState only, so a later change in c() alone does not
                        // swap the connection. When c() is false, h_2.b() is used instead.
                        if (sheetState.c()) {
                            h_2.a(sheetState, Orientation.Vertical, settleToDismiss) { scrolling ->
                                if (!sheetState.p()) {
                                    // Scrolling updates isDragging only when p() is false; with
                                    // p() true the box already fills the whole size.
                                    isDragging = scrolling
                                }
                            }
                        } else {
                            h_2.b()
                        }
                    }
                )
            // Drag start sets isDragging. Drag stop clears it before settleToDismiss, so height
            // and offset then follow isAnimationRunning during the settle.
            Surface(
                modifier = j_2.e(
                    sheetModifier,
                    sheetState,
                    sheetState.f(),
                    anchorChangeHandler,
                    p_2.a(fullHeight),
                    sheetMaxHeight,
                    p_2.a(screenHeight),
                    sheetState.p(),
                    { isDragging = true },
                    { velocity ->
                        isDragging = false
                        settleToDismiss(velocity)
                    },
                ),
                shape = shape,
                color = containerColor,
                contentColor = contentColor,
                tonalElevation = tonalElevation,
            ) {
                // o_2.a wraps the Column modifier only when p() is true.
                Column(
                    modifier = if (sheetState.p()) {
                        o_2.a(Modifier.fillMaxWidth(), sheetState)
                    } else {
                        Modifier.fillMaxWidth()
                    },
                ) {
                    content()
                }
            }
        }
        // Placed in the d_2.a content after the BoxWithConstraints, so it is not inside the
        // Surface and does not get its offset or alpha.
        contentBottom()
    }

    // Entered only while g() is true and keyed on sheetState, so u() runs once per sheetState
    // while the condition holds. If g() turns false, the effect leaves composition and its
    // coroutine is cancelled.
    if (sheetState.g()) {
        LaunchedEffect(sheetState) {
            sheetState.u()
        }
    }
}

/**
 * Upper width bound for widthIn; on narrower screens fillMaxWidth still fills the width.
 */
private val MaxSheetWidth = 640.dp
