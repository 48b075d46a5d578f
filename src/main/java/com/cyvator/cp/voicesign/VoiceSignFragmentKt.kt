/*
 * Draws a Compose screen with a central circle that starts and stops recording through a hold
 * gesture, or acts as a play button, depending on status. VoiceSignScreen takes all of its state
 * as parameters and reports user actions only through its lambdas. It keeps nothing beyond
 * remembered scroll and interaction sources. BottomButtonList draws the two bottom buttons.
 * detectPressGestures runs a per-gesture loop that calls the press, long-press, long-press-end and
 * tap callbacks from this package in a fixed order: press on down, then either long press and
 * long-press end on release, or tap.
 */
package com.cyvator.cp.voicesign

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import ui.anim.ScaleAnimation as scaleAnimation
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.Logger2
import com.gartano.cp.composeui.ComposeUiResources
import icons.NavigationIcons
import kotlinx.coroutines.coroutineScope
import app.composeui.common.topNavigationBar
import com.google.accompanist.drawablepainter.rememberDrawablePainter as rememberDrawable
import app.resources.DrawableIds
import app.theme.AppTypography

/**
 * Lays out two fixed 123 by 48 dp buttons with a 9 dp gap, so the row is 255 dp wide whatever
 * modifier is passed; the caller decides where it sits.
 */
@Composable
fun BottomButtonList(
    modifier: Modifier = Modifier,
    isComplete: Boolean = false,
    onReRecordClick: () -> Unit,
    onSaveClick: () -> Unit,
) {
    Row(
        modifier,
        horizontalArrangement = Arrangement.spacedBy(9.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Each button remembers its own interaction source and passes a null indication, so a
        // click runs the callback with no ripple or pressed visual.
        Box(
            modifier = Modifier
                .width(123.dp)
                .height(48.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onReRecordClick() },
            contentAlignment = Alignment.TopStart
        ) {
            // FillBounds stretches the drawable to the whole 123 by 48 dp box, and the Text after
            // it is drawn on top, centered.
            Image(
                rememberDrawable(
                    ContextCompat.getDrawable(
                        AppContext.context,
                        DrawableIds.reRecordButtonBackground
                    )
                ), "", contentScale = ContentScale.FillBounds
            )
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = "重录",
                color = Color(0xFF333333),
                fontSize = 13.sp,
                fontFamily = AppTypography.secondaryFontFamily
            )
        }
        Box(
            modifier = Modifier
                .width(123.dp)
                .height(48.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onSaveClick() },
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                rememberDrawable(
                    ContextCompat.getDrawable(
                        AppContext.context,
                        DrawableIds.saveButtonBackground
                    )
                ), "", contentScale = ContentScale.FillBounds
            )
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = if (isComplete) "完成" else "保存",
                color = Color(0xFF454545),
                fontSize = 13.sp,
                fontFamily = AppTypography.primaryFontFamily
            )
        }

    }
}

/**
 * Every visible state comes from the parameters, and every user action leaves through one of the
 * lambdas, so the screen only changes when the caller recomposes it with new values.
 */
@Composable
fun VoiceSignScreen(
    info: BaseInfo,
    time: String,
    showBottomButtons: Boolean,
    isReviewing: Boolean,
    showTips: Boolean,
    labelStr: String,
    count: Int,
    status: Int,
    isRecording: Boolean,
    isSaved: Boolean = false,
    onBackClick: () -> Unit,
    onReRecordClick: () -> Unit,
    onStartRecordClick: () -> Unit,
    onStopRecordClick: () -> Unit,
    onSaveClick: () -> Unit,
    onPlayClick: () -> Unit,
    modifier: Modifier,
) {
    // The outer Box lets the bottom buttons and the tips text overlay the bottom of the scrolling
    // column instead of scrolling with it.
    Box {
        // The caller's modifier applies to the column only; the gradient is set before
        // verticalScroll, so it fills the visible area and stays put while the content scrolls.
        Column(
            modifier = modifier
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(Color(0xFF71AFEE), Color(0xFFFFFFFF)),
                        tileMode = TileMode.Clamp
                    )
                )
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The title text switches on isSaved, the same flag that hides the prompt card below.
            topNavigationBar(
                if (isSaved) "发布声音" else "声音签名", Color.White,
                NavigationIcons.backIcon, onBackClick,
                modifier = Modifier
                    .statusBarsPadding()
                    .padding(horizontal = 15.dp)
            )
            // Before saving, a bordered card of prompt lines is shown; after saving, a fixed 116
            // dp gap takes its place above the timer.
            if (!isSaved) {
                // The first padding sits outside the white background and border, leaving 33 dp of
                // gradient on each side; the 19 dp padding after them spaces the text from the
                // border.
                Column(
                    modifier = Modifier
                        .padding(horizontal = 33.dp)
                        .fillMaxWidth()
                        .background(Color(0xFFFFFFFF), RoundedCornerShape(23.dp))
                        .border(3.dp, Color(0xFF64A0DF), RoundedCornerShape(23.dp))
                        .padding(19.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "•简单几句话介绍一下",
                        modifier = Modifier.height(30.dp),
                        color = Color(0xFF333333),
                        fontSize = 13.sp,
                        fontFamily = AppTypography.secondaryFontFamily
                    )
                    Text(
                        text = "•自己分享一下此时的心情",
                        modifier = Modifier.height(30.dp),
                        color = Color(0xFF333333),
                        fontSize = 13.sp,
                        fontFamily = AppTypography.secondaryFontFamily
                    )
                    Text(
                        text = "•念读喜欢的文字段落",
                        modifier = Modifier.height(30.dp),
                        color = Color(0xFF333333),
                        fontSize = 13.sp,
                        fontFamily = AppTypography.secondaryFontFamily
                    )
                    Text(
                        text = "•聊聊正发生的趣事",
                        modifier = Modifier.height(30.dp),
                        color = Color(0xFF333333),
                        fontSize = 13.sp,
                        fontFamily = AppTypography.secondaryFontFamily
                    )
                    Text(
                        text = "•展示一下歌喉",
                        modifier = Modifier.height(30.dp),
                        color = Color(0xFF333333),
                        fontSize = 13.sp,
                        fontFamily = AppTypography.secondaryFontFamily
                    )
                    // Padding comes before height here, so this item takes 80 dp: 30 dp for the
                    // text plus 50 dp of empty space at the card's bottom.
                    Text(
                        text = "•录制后可以让TA通过声音走近你",
                        modifier = Modifier
                            .padding(bottom = 50.dp)
                            .height(30.dp),
                        color = Color(0xFF333333),
                        fontSize = 13.sp,
                        fontFamily = AppTypography.secondaryFontFamily
                    )
                }
            } else {
                Spacer(Modifier.height(116.dp))
            }
            // The time string is shown exactly as passed; no formatting happens here.
            Text(
                time, Modifier.padding(top = 23.dp), Color.White,
                fontSize = 23.sp, fontFamily = AppTypography.primaryFontFamily
            )
            Text(
                text = labelStr,
                Modifier, Color.White, fontSize = 10.sp,
                fontFamily = AppTypography.primaryFontFamily
            )
            // A fixed 111 dp slot stacks the ring and the 92 dp button on the same centre, leaving
            // a band of (111 - 92) / 2 = 9.5 dp around the button.
            Box(
                modifier = Modifier
                    .padding(top = 23.dp)
                    .size(111.dp)
            ) {
                // While recording, a 92 dp ring is drawn inside scaleAnimation's 111 dp area;
                // otherwise a static ring at the full 111 dp is drawn.
                if (isRecording) {
                    scaleAnimation(
                        Modifier
                            .size(111.dp)
                            .align(Alignment.Center)
                    ) {
                        Box(
                            modifier = Modifier
                                .size(92.dp)
                                .border(1.dp, Color.White.copy(alpha = 0.5f), CircleShape)
                                .align(Alignment.Center)
                        )
                    }
                } else {
                    Box(
                        modifier = Modifier
                            .size(111.dp)
                            .border(1.dp, Color.White.copy(alpha = 0.5f), CircleShape)
                            .align(Alignment.Center)
                    )
                }
                // The checks run in order, so recording wins over reviewing: with isRecording and
                // isReviewing both true the colour is 0xFF49AF9B. The reviewing colour is the
                // default green at about half alpha.
                val colorCircle = if (isRecording) Color(0xFF49AF9B)
                else if (isReviewing) Color(0x7F7DE899) else Color(0xFF7DE899)
                // Any status other than 1 or 2, such as 0 or 3, gives the hold-to-record button; 1
                // and 2 give a clickable button that calls onPlayClick.
                if (status != 1 && status != 2) {
                    // Hold to record: long press starts, release stops
                    Box(
                        modifier = Modifier
                            .size(92.dp)
                            .background(colorCircle, CircleShape)
                            .border(2.dp, Color.White, CircleShape)
                            .align(Alignment.Center)
                            .pointerInput(Unit) {
                                // Keyed on Unit, this block starts once and keeps the
                                // onStartRecordClick and onStopRecordClick captured then; lambdas
                                // passed in later recompositions are not picked up. A hold past
                                // the long-press timeout starts recording, and lifting the finger
                                // stops it. A quick tap only logs.
                                detectPressGestures(
                                    onLongPress = LongPressCallback(onStartRecordClick),
                                    onPress = PressCallback,
                                    onTap = TapCallback,
                                    onLongPressEnd = LongPressEndCallback(onStopRecordClick)
                                )
                            }
                    ) {
                        Image(
                            painter = painterResource(ComposeUiResources.recordIcon),
                            contentDescription = "",
                            modifier = Modifier.align(Alignment.Center),
                            contentScale = ContentScale.Crop
                        )
                    }
                } else {
                    // Unlike the bottom buttons, this clickable keeps the default indication. It
                    // logs before it calls onPlayClick.
                    Box(
                        modifier = Modifier
                            .size(92.dp)
                            .background(colorCircle, CircleShape)
                            .border(2.dp, Color.White, CircleShape)
                            .align(Alignment.Center)
                            .clickable {
                                Logger2.i("VoiceSignModel", "onClick ")
                                onPlayClick()
                            }
                    ) {
                        Image(
                            painter = painterResource(
                                when (status) {
                                    1 -> ComposeUiResources.statusOneIcon
                                    else -> ComposeUiResources.statusTwoIcon
                                }
                            ),
                            contentDescription = "",
                            modifier = Modifier.align(Alignment.Center),
                            contentScale = ContentScale.Crop
                        )
                    }
                }
            }
            // The badge depends only on isReviewing, whatever the status; the circle's colour is
            // dimmed by the same flag unless recording.
            if (isReviewing) {
                Box(
                    modifier = Modifier
                        .padding(top = 10.dp)
                        .background(Color(0xFFFDF452), RoundedCornerShape(12.dp))
                        .border(1.dp, Color(0xFFE77F52), RoundedCornerShape(12.dp))
                        .padding(horizontal = 12.dp, vertical = 3.dp)
                ) {
                    Text(
                        modifier = Modifier.align(Alignment.Center),
                        text = "审核中",
                        color = Color(0xFF454545),
                        fontSize = 12.sp,
                        fontFamily = AppTypography.secondaryFontFamily
                    )
                }
            }
        }
        // Both overlays are aligned BottomCenter in the outer Box, the buttons 55 dp from the
        // bottom and the tips 29 dp, so both can show at once over the column.
        if (showBottomButtons) {
            // isSaved goes positionally into isComplete, so after saving the right-hand button
            // shows its completed label.
            BottomButtonList(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 55.dp), isSaved, onReRecordClick, onSaveClick
            )
        }
        // The tips line is controlled by showTips alone, not by showBottomButtons.
        if (showTips) {
            Text(
                text = "tips：重新录制会覆盖掉已录制的声音签名",
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 29.dp),
                color = Color(0xFF64A0DF),
                fontSize = 12.sp,
                fontFamily = AppTypography.secondaryFontFamily
            )
        }
    }
}

/**
 * Runs until its coroutine is cancelled: awaitEachGesture handles one gesture at a time and starts
 * again once all pointers are up. Each callback may be null and is then skipped.
 */
suspend fun PointerInputScope.detectPressGestures(
    onLongPress: ((Offset) -> Unit)?,
    onPress: ((Offset) -> Unit)?,
    onTap: (() -> Unit)?,
    onLongPressEnd: (() -> Unit)?
) = coroutineScope {
    awaitEachGesture {

        // awaitFirstDown ignores downs that another handler has already consumed, because
        // requireUnconsumed defaults to true.
        val down = awaitFirstDown()

        // Consuming the down marks it handled for other pointer-input handlers that see the same
        // event.
        down.consume()

        Logger2.i(
            "VoiceSignModel",
            "awaitEachGesture downTime:${System.currentTimeMillis()},down:$down"
        )

        // onPress gets the down position in this element's local coordinates.
        onPress?.invoke(down.position)

        // The timeout value is only logged; awaitLongPressOrCancellation below reads its timeout
        // from viewConfiguration itself and does not take this value.
        Logger2.i(
            "VoiceSignModel",
            "awaitEachGesture longPressTimeout:${
                if (onLongPress != null) {
                    viewConfiguration.longPressTimeoutMillis
                } else {
                    Long.MAX_VALUE / 2
                }
            } "
        )

        // The flag picks the closing callback once the gesture ends: long-press end or tap.
        var longPress = false

        // Returns the change once the pointer has stayed down for the long-press timeout, or null
        // if it is lifted or the gesture is cancelled first.
        var longPressPointerInputChange =
            awaitLongPressOrCancellation(down.id)

        Logger2.i(
            "VoiceSignModel",
            "awaitEachGesture awaitLongPressOrCancellation longPressPointerInputChange:${longPressPointerInputChange}"
        )

        // For example, a 100 ms tap that ends before the timeout gets null and skips this block; a
        // hold past the timeout enters it.
        if (longPressPointerInputChange != null) {

            // onLongPress receives Offset.Zero instead of the pointer position; LongPressCallback
            // ignores the offset anyway.
            onLongPress?.invoke(Offset.Zero)

            longPress = true

            // Consuming the long-press change keeps other handlers from also acting on it.
            longPressPointerInputChange.consume()

            // The first event is read before the loop; each pass checks its type and only then
            // reads the next one.
            var event = awaitPointerEvent();

            // Keep reading events until the pointer is released
            do {

                Logger2.i(
                    "VoiceSignModel",
                    "awaitEachGesture currentTime:${System.currentTimeMillis()},event:${event.type}"
                )

                // Release is the type for any pointer going up, so with two fingers down, lifting
                // either one ends the hold.
                if (event.type == PointerEventType.Release) {

                    break

                } else {

                    // Every event that is not a Release, such as a move, is read and dropped, so
                    // sliding the finger does not end the hold.
                    event = awaitPointerEvent()

                }


            } while (true)

        }

        Logger2.i(
            "VoiceSignModel",
            "awaitEachGesture end longPressInvoked:$longPress"
        )

        // A hold that reached the timeout always ends with onLongPressEnd after release. Otherwise
        // onTap runs.
        if (longPress) {

            onLongPressEnd?.invoke()

        } else {

            // A null result covers both an early release and a cancellation, so onTap runs in
            // either case.
            onTap?.invoke()

        }


    }
}
