/*
 * Draws a floating strategy badge with a pop-out tip, shown only when the given state asks for it.
 * CpStrategyScreen unpacks the state into a partner and progress counts and hands them to
 * CpStrategyContainer, which stacks the tip above a clickable badge holding a progress bar and the
 * current count. The tip's visibility is local state keyed on the partner: an effect clears it
 * after a delay, a spring animates the rotation to -90 degrees, and once the rotation settles the
 * tip is replaced by a spacer of the same size.
 */
package com.gartano.cp.cpstrategy

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.log.CpLogger
import widget.StrokeText as AdminText
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds
import com.cyvator.cp.R

@Composable
fun CpStrategyScreen(
    state: CpStrategyState?,
    onClick: () -> Unit,
) {

    // A null state or a false or null isShow draws nothing; past this check state is smart-cast to
    // non-null, so its fields can be read directly.
    if(state?.isShow != true){
        return
    }
    val cpStrategyPartner = state.partner
    // A missing progress gives zero for both counts, which the container draws as a half-filled
    // bar.
    val current = state.progress?.current ?: 0L
    val total = state.progress?.total ?: 0L
    CpStrategyContainer(
        cpStrategyPartner,
        current,
        total,
        onClick
    )


}


@Composable
fun CpStrategyContainer(
    cpStrategyPartner: CpStrategyPartner?,
    current:Long,
    total:Long,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
    ) {
        // ARGB value wrapped with Color() at each use, shared by the tip and badge text strokes.
        val mainColor = 0xFF206A9D

        Column(modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.End) {
            // Keyed on the partner, so a new partner resets the tip to visible. A null partner
            // starts it hidden.
            val showTip = remember(cpStrategyPartner) { mutableStateOf(cpStrategyPartner != null) }
            // The branch below tests this animated value as well as the flag, so the tip stays
            // composed while it swings from 0 to -90.
            val rotate = animateFloatAsState(
                targetValue = if (showTip.value) 0F else -90F,
                label = "",
                animationSpec = spring(dampingRatio = Spring.DampingRatioMediumBouncy)
            )

            // Runs on every recomposition, including each animation frame while the tip rotates.
            CpLogger.log("showTip", "showTip:${showTip.value},rotate:${rotate.value}")

            // Example: three seconds after showing, the flag turns false while rotate is still 0;
            // the tip keeps drawing each frame until rotate reaches exactly -90.
            if (showTip.value || rotate.value != -90F) {
                CpStrategyTip(
                    rotation = rotate.value,
                    cpStrategyPartner = cpStrategyPartner,
                    Color(mainColor),
                    Modifier
                        .padding(top = 10.dp)
                        .height(31.dp)
                )
                // Hide the tip again after three seconds
                LaunchedEffect(key1 = showTip.value) {
                    // Setting the flag to false rotates the tip away, and this branch leaves
                    // composition once the rotation settles.
                    delay(3.seconds)
                    // Because the effect is keyed on the flag, the change to false restarts it
                    // during the swing-out; that run only sets false again and is cancelled when
                    // the branch leaves composition.
                    showTip.value = false
                }
            } else {
                // Same top padding and height as the tip, so the badge below does not shift when
                // the tip disappears.
                Spacer(
                    Modifier
                        .padding(top = 10.dp)
                        .height(31.dp)
                )
            }
            // The whole 66 by 75 dp badge forwards taps to the caller's onClick.
            Box(
                Modifier
                    .padding(top = 6.dp)
                    .width(66.dp)
                    .height(75.dp)
                    .clickable(onClick = onClick),
                contentAlignment = Alignment.TopStart
            ) {
                // Background is cropped to fill the badge.
                Image(
                    painter = painterResource(id = R.drawable.ic_cp_strategy_bg),
                    "",
                    Modifier.fillMaxSize(), contentScale = ContentScale.Crop
                )
                AdminText(
                    text = "今日CP攻略",
                    strokeColor = Color(mainColor),
                    strokeWidth = 2f,
                    fontSize = 10.sp,
                    Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = 5.dp)
                )
                Image(
                    painterResource(R.drawable.ic_strategy),
                    "",
                    Modifier
                        .align(Alignment.Center)
                        .size(50.dp), contentScale = ContentScale.Crop
                )
                // Progress bar and count pinned along the bottom edge.
                Row(
                    Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 6.dp),
                    verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start
                ) {

                    // One shape is shared by the track and the fill so their corners match.
                    val shape = RoundedCornerShape(2.dp)

                    // Share of the bar to fill, clamped to [0, 1]; half when there is no total
                    val progress = if(total==0L){
                        // Examples: current 30 and total 120 give 0.25; current 200 and total 100
                        // clamp to 1; a negative current clamps to 0.
                        0.5F
                    }else{
                        (current / total.toFloat()).coerceIn(0F..1F)
                    }

                    val width = 38.dp
                    // Filled width of the 38 dp track, e.g. 0.25 gives 9.5 dp and the zero-total
                    // case gives 19 dp.
                    val userProgress = width * progress

                    // White 3 dp track; the fill inside starts at its left edge.
                    Box(
                        Modifier
                            .width(width)
                            .height(3.dp)
                            .background(Color.White, shape)
                            .border(0.25f.dp, Color(0xFFCD6D20), shape)
                    ) {
                        // Fill takes the computed width and the track's full height.
                        Box(
                            Modifier
                                .width(userProgress)
                                .fillMaxHeight()
                                .background(Color(0xFF31E1CC), shape)
                                .border(0.25f.dp, Color(0xFF1A9590), shape)
                        )
                    }
                    // Shows the raw current count, not the total or a percentage.
                    AdminText(
                        text = "${current}",
                        strokeColor = Color(mainColor),
                        strokeWidth = 2f,
                        fontSize = 8.sp,
                        Modifier.padding(start = 2.dp)
                    )
                }
            }
        }
    }






@Composable
private fun CpStrategyTip(rotation:Float,cpStrategyPartner: CpStrategyPartner?,color:Color,modifier: Modifier = Modifier) {
    // The width is fixed here, while the height comes from the caller's modifier.
    Box(
        modifier=modifier
            .width(82.dp)
            .graphicsLayer {
                // Pivot at the top-right corner, so the tip swings about the edge that lines up
                // with the column's End alignment.
                transformOrigin = TransformOrigin(1f, 0f)
                rotationZ = rotation
            },
        contentAlignment = Alignment.TopStart,

        ) {
        Image(
            painter = painterResource(id = R.drawable.ic_cp_strategy_tip), "",
            Modifier.fillMaxSize(), contentScale = ContentScale.Crop,

            )
        // The label is the fixed prefix followed by the partner's companionValue.
        AdminText(
            text = "陪伴值增加" + cpStrategyPartner?.companionValue,
            strokeColor = color,
            strokeWidth = 2f,
            fontSize = 10.sp,
            Modifier
                .align(Alignment.TopCenter)
                .padding(top = 6.dp)
        )
    }
}
