/*
 * Draws the PK progress strip in Compose: a top badge with the overall countdown, a row of stage
 * labels joined by gradient dividers, and a small seconds badge per stage. StageSection stacks two
 * layers in one Box: the divider lines at accumulated offsets, then a Row of StageItem, each
 * pairing a StageLabel with a StageTimeCountDown that overlaps the label's right end. Every
 * countdown is remembered state seeded from the bean's remaining time. A LaunchedEffect lowers it
 * once per second, and both are keyed on the bean, so a new bean object reseeds and restarts them.
 * Clicks pass from StageLabel through StageItem to onStageClick.
 */
package com.gartano.cp.room.seat

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.log.AppLogger
import app.galdeto.StageBean
import app.theme.AppTypography

import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.common.util.TimeFormatter

import kotlinx.coroutines.delay

import kotlin.time.Duration.Companion.seconds

@Composable
fun BoxScope.PKStateTop(state: UiStateBean?) {
    // Draws nothing at all when state or its commonInfoBean is null.
    val data = state?.commonInfoBean ?: return
    // Keyed on state, so a new state object reseeds the countdown, and LaunchedEffect(state) below
    // restarts its loop with it.
    var countdown by remember(state) { mutableLongStateOf(data.getRemainingTime()) }
    // Ticks once per second; the punish stage ends the countdown at once
    LaunchedEffect(state) {
        while (countdown > 0L) {
            delay(1.seconds)
            if (data.currentStageKey == "punish") countdown = 0L
            else countdown--
        }
    }


    // Fixed 83x18 dp badge pinned to the top center of the caller's Box; FillBounds stretches the
    // background to exactly that size.
    Box(modifier = Modifier.width(83.dp).height(18.dp).align(Alignment.TopCenter)) {
        Image(
            painterResource(PkIcons.stateTopBackground),
            "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        // The value shown is clamped to 0..totalTime, so an overshoot such as 310 with totalTime
        // 300 displays 300, and anything below zero shows 0; coerceIn throws if totalTime is
        // negative.
        val value = TimeFormatter.format(countdown.coerceIn(0L, data.totalTime))
        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painterResource(PkIcons.stateTopIcon),
                "",
                modifier = Modifier.padding(start = 16.dp).size(15.dp)
            )

            Text(
                text = value,
                modifier = Modifier.padding(start = 5.dp),
                color = Color.White,
                fontSize = 11.sp,
                fontFamily = AppTypography.primaryFontFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

@Composable
fun StageDivider(modifier: Modifier = Modifier) {
    // Has no size of its own: the caller's modifier must give width and height, as StageSection
    // does with 16x1 dp.
    Box(
        modifier = modifier.background(
            Brush.horizontalGradient(
                colors = listOf(
                    Color(0xFFD094FE),
                    Color(0xFF9E6BF6)
                )
            )
        )
    )
}


@Composable
fun StageItem(dividerWidth: Float, stageBean: StageBean, onClick: () -> Unit = {}) {
    Box(modifier = Modifier) {
        // Waiting stages are 1 dp taller and the last stage's slot is 2 dp wider than the usual
        // 46x17.
        val height = if (stageBean.isWaiting) 18f else 17f
        val width = if (stageBean.isLastStage) 48f else 46f
        Row(
            modifier = Modifier.padding(top = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            StageLabel(
                modifier = Modifier.width(width.dp).height(height.dp),
                stageBean = stageBean,
                onClick = onClick
            )
            // The spacer leaves the 11 dp gap that StageSection's dividers are drawn into: 46 dp
            // label plus 11 dp gap gives the 57 dp step used there.
            if (stageBean.showDivider) {
                Spacer(Modifier.width(dividerWidth.dp))
            }
        }
        // Drawn after the Row in the same Box, so the badge paints over the label, starting 35 dp
        // from its left edge.
        StageTimeCountDown(Modifier.padding(start = 35.dp), stageBean)

    }
}

@Composable
fun StageLabel(modifier: Modifier, stageBean: StageBean, onClick: () -> Unit = {}) {
    // Normal label size in dp
    val nWidth = 46f
    val nHeight = if (stageBean.isWaiting) 18f else 17f
    // Keyed on stageBean, so the size returns to normal whenever stageBean changes.
    val imguTargetWidth = remember(stageBean) { mutableFloatStateOf(nWidth) }
    // These sizes reset to nWidth and nHeight whenever stageBean changes, because of the remember
    // key.
    val imguTargetHeight = remember(stageBean) { mutableFloatStateOf(nHeight) }
    // Pulses the last stage label between 100% and 90% while it is waiting or finished
    LaunchedEffect(stageBean) {
        // The loop ends only when the effect is cancelled by a new stageBean or by leaving
        // composition. Every 800 ms it flips, for example, 46x18 to 41.4x16.2 and back.
        while (stageBean.isLastStage && (stageBean.isWaiting || stageBean.isFinished)) {
            delay(800L)
            // Exact float equality is reliable here because the width is only ever set to nWidth
            // or nWidth * 0.9f.
            if (imguTargetWidth.floatValue == nWidth) {
                imguTargetWidth.floatValue = nWidth * 0.9f
                imguTargetHeight.floatValue = nHeight * 0.9f
            } else {
                imguTargetWidth.floatValue = nWidth
                imguTargetHeight.floatValue = nHeight
            }

        }
    }

    AppLogger.d("StageLabel", "stageBean = ${stageBean.currentStageKey}  ,index = ${stageBean.index}")

    // A last stage whose key is "punish" falls through to the ordinary styling.
    val imgId = if (stageBean.isLastStage && stageBean.currentStageKey != "punish") {
        if (stageBean.isWaiting || stageBean.isFinished) PkIcons.lastStageActiveBackground else PkIcons.stageLabelBackground
    } else {
        if (stageBean.isWaiting) PkIcons.waitingStageBackground else PkIcons.stageLabelBackground
    }

    // Text colour follows the same branches as the background image, so each background keeps its
    // matching text colour.
    val textColor = if (stageBean.isLastStage && stageBean.currentStageKey != "punish") {
        if (stageBean.isWaiting || stageBean.isFinished) {
            Color(0xFF59210D)
        } else {
            if (stageBean.isOngoing) {
                Color(0xFFA774E3)
            } else {
                Color.White
            }
        }
    } else {
        if (stageBean.isWaiting) {
            Color(0xFF5623A6)
        } else {
            if (stageBean.isOngoing) {
                Color(0xFFA774E3)
            } else {
                Color.White
            }
        }
    }
    Box(
        modifier = modifier.clickable(onClick = { onClick() }),
        contentAlignment = Alignment.Center
    ) {

        // The pulsing inner box is centered in the fixed-size outer box, so shrinking it leaves
        // the layout and the neighbouring stages in place.
        Box(
            modifier = Modifier.width(imguTargetWidth.value.dp).height(imguTargetHeight.value.dp)
        ) {
            Image(painterResource(imgId), "", modifier = Modifier.fillMaxSize())
            Text(
                text = stageBean.name,
                modifier = Modifier.align(Alignment.Center),
                color = textColor,
                fontSize = 9.sp,
                fontFamily = AppTypography.secondaryFontFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

/**
 * stage block
 */
@Composable
fun StageSection(list: List<StageBean>?, onStageClick: (StageBean) -> Unit = {}) {
    Box(
        modifier = Modifier.padding(start = 7.dp, end = 7.dp, top = 2.dp),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier.padding(top = 4.dp)
        ) {
            // Horizontal offset of each divider, accumulated over the stages
            var offsetDp = 0f
            // Offsets grow per stage, for example index 0 gives 46, then 103, 160 and 217; index 4
            // adds 2 dp less, giving 272, then 329. Each divider is 16 dp wide and starts right
            // after its stage's label.
            list?.forEachIndexed { index, stage ->
                when (index) {
                    0 -> offsetDp = 46f
                    4 -> offsetDp += 57f - 2f
                    else -> offsetDp += 57f
                }
                if (stage.showDivider) {
                    StageDivider(
                        modifier = Modifier.padding(start = offsetDp.dp)
                            .align(Alignment.CenterStart)
                            .width(11.dp + 5.dp)
                            .height(1.dp)
                    )
                }
            }
        }
        // The Row comes after the divider layer in the Box, so labels and badges paint over the
        // dividers.
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.Top
        ) {
            // A null or empty list leaves both layers empty.
            list?.forEach { item ->
                AppLogger.d("PkProgressFragment","stage:$item")
                if(item.isWaiting){
                    // This remaining-time value is only logged; StageTimeCountDown computes its
                    // own.
                    AppLogger.d("PkProgressFragment","remain:${item.getRemainingTime(ServerTimeSync.getServerTime())}")
                }
                StageItem(
                    dividerWidth = 11f,
                    stageBean = item,
                    onClick = { onStageClick(item) },
                )
            }
        }
    }
}

/**
 * stage time countdown
 */
@Composable
fun StageTimeCountDown(modifier: Modifier, stageBean: StageBean) {
    // No countdown for a waiting punish stage or a last stage that is neither waiting nor ongoing
    if ((stageBean.currentStageKey == "punish" && stageBean.isWaiting) ||
        (stageBean.isLastStage && !stageBean.isWaiting && !stageBean.isOngoing)
    ) {
        return
    }
    // Waiting stages get a red pill and all others a purple one; text turns purple only while the
    // stage is ongoing.
    val bgColor = Color(if (stageBean.isWaiting) 0xFFF86262 else 0xFF6A3398)
    val borderColor = Color(if (stageBean.isWaiting) 0xFFCD4848 else 0xFFB376EF)
    val textColor = if (stageBean.isOngoing) Color(0xFFA774E3) else Color.White
    var countdown by remember(stageBean) {
        // Seeded once per stageBean from the synced server time, with negative results clamped to
        // 0 so a stage that has already passed shows "0s".
        mutableLongStateOf(stageBean.getRemainingTime(ServerTimeSync.getServerTime()).coerceAtLeast(0))
    }
    // Only waiting stages tick down, for example 5s, 4s and so on until 0s. Other stages keep
    // their seeded value until a new stageBean reseeds it.
    if (stageBean.isWaiting) {
        LaunchedEffect(stageBean) {
            while (countdown > 0L) {
                delay(1.seconds)
                countdown--
            }
        }
    }
    // 20x12 dp rounded pill, with its fill and 1 dp border using the same 6 dp corner shape.
    Box(
        modifier = modifier.height(12.dp).width(20.dp)
            .background(bgColor, RoundedCornerShape(6.dp))
            .border(1.dp, borderColor, RoundedCornerShape(6.dp)), contentAlignment = Alignment.Center
    ) {
        Text(
            text = "${countdown}s",
            color = textColor,
            fontSize = 8.sp,
            fontFamily = AppTypography.secondaryFontFamily,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }

}
