/*
 * Draws a two-sided PK power bar 325dp wide: a pink left segment for myPower and a blue right
 * segment for otherPower, split at a boundary derived from their ratio. The split is clamped so
 * each segment stays at least as wide as its estimated label width, which is 8dp per character.
 * The two segments are stacked in one centred Box, and a slider image is drawn over the boundary.
 * When badge is 1 or 2, each side shows a badge image if it has room.
 */
package seat.pkprogress

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppTypography
import com.gartano.cp.room.seat.R

/**
 * Every width below is computed from the same leftWidth, so the two bars and the slider always
 * agree on where the boundary sits.
 */
@Composable
fun PkProgressBar(
    modifier: Modifier = Modifier,
    myPower: Int = 0,
    otherPower: Int = 0,
    badge: Int = 0
) {
    val total = myPower + otherPower
    // Read only in the else branch, so the 0/0 division when both powers are zero never reaches a
    // width.
    val progress = myPower.toFloat() / total
    //总宽度
    val totalWidth = 325.dp
    //左侧描述宽度
    val leftDesWidth = ("战力 $myPower".length * 8f).dp
    //右边描述宽度
    val rightDesWidth = ("$otherPower 战力".length * 8f).dp
    // evaluate the left width, kept wide enough for both descriptions
    val leftWidth = when {
        // With no power on either side the bar splits evenly, 162.5dp each.
        myPower == 0 && otherPower == 0 -> totalWidth / 2
        // A side with zero power shrinks to its label width; for example, "战力 0" is 4 characters,
        // so the left bar is 32dp.
        myPower == 0 && otherPower > 0 -> leftDesWidth
        myPower > 0 && otherPower == 0 -> totalWidth - rightDesWidth
        else -> {
            // For example, myPower 100 and otherPower 300 give progress 0.25 and c = 81.25dp. Both
            // labels are 6 characters, or 48dp, so c lies between 48 and 277 and is kept.
            val c = totalWidth * progress
            if (c < leftDesWidth) {
                leftDesWidth
            } else if (c > totalWidth - rightDesWidth) {
                totalWidth - rightDesWidth
            } else {
                c
            }
        }
    }
    // The right bar takes the remainder, so the two bars always total 325dp.
    val rightWidth = totalWidth - leftWidth
    Box(modifier = modifier
        .width(totalWidth)
        .height(19.dp), contentAlignment = Alignment.Center) {
        // Only the outer corners are rounded, so the two bars together read as one pill. The bars
        // are 12dp high, centred in the 19dp container.
        Box(
            Modifier
                .width(leftWidth)
                .height(12.dp)
                .align(Alignment.CenterStart)
                .graphicsLayer(
                    shape = RoundedCornerShape(6.dp, 0.dp, 0.dp, 6.dp),
                    clip = true
                )
                .background(
                    brush = Brush.horizontalGradient(
                        listOf(Color(0xFFFF4A77), Color(0xFFE74EC2))
                    ),
                ), contentAlignment = Alignment.Center
        ) {
            Text(
                modifier = Modifier
                    .padding(start = 5.dp)
                    .align(Alignment.CenterStart)
                    .wrapContentWidth(),
                text = "战力 $myPower",
                color = Color.White,
                fontSize = 8.sp,
                fontFamily = AppTypography.primaryFontFamily,
            )
            // The left badge needs its label, the 23dp image and an 8dp margin to fit. In the
            // example, 48 + 31 = 79 < 81.25, so the badge shows.
            if (badge in 1..2 &&
                leftDesWidth + 23.dp + 8.dp < leftWidth
            ) {
                Image(
                    painter = painterResource(
                        if (badge == 1) {
                            // Badge 1 puts the diamond on the left and gold on the right; badge 2
                            // swaps them.
                            R.drawable.ic_pk_diamond_badge
                        } else {
                            R.drawable.ic_pk_gold_badge
                        }
                    ),
                    contentDescription = "",
                    contentScale = ContentScale.FillBounds,
                    modifier = Modifier
                        .padding(
                            end = 8.dp
                        )
                        .width(23.dp)
                        .height(12.dp)
                        .align(Alignment.CenterEnd),
                )
            }
        }
        // Padding is applied before width, which offsets this bar by leftWidth from the
        // container's start.
        Box(
            modifier = Modifier
                .padding(start = leftWidth)
                .height(12.dp)
                .width(rightWidth)
                .graphicsLayer(
                    shape = RoundedCornerShape(0.dp, 6.dp, 6.dp, 0.dp),
                    clip = true
                )
                .background(
                    brush = Brush.horizontalGradient(
                        listOf(Color(0xFF73E2F1), Color(0xFF6F9EF5))
                    ),
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                modifier = Modifier
                    .padding(end = 5.dp)
                    .wrapContentWidth()
                    .align(Alignment.CenterEnd),
                text = "$otherPower 战力",
                color = Color.White,
                fontSize = 8.sp,
                fontFamily = AppTypography.primaryFontFamily,
            )
            // The right side uses an 8.5dp margin, so it needs its label plus 31.5dp; in the
            // example, 79.5 < 243.75.
            if (badge in 1..2 &&
                rightDesWidth + 23.dp + 8.5f.dp < rightWidth
            ) {
                Image(
                    painter = painterResource(
                        if (badge == 1) {
                            R.drawable.ic_pk_gold_badge
                        } else {
                            R.drawable.ic_pk_diamond_badge
                        }
                    ),
                    contentDescription = "",
                    contentScale = ContentScale.FillBounds,
                    modifier = Modifier
                        .padding(
                            start = 8.5f.dp
                        )
                        .width(23.dp)
                        .height(12.dp)
                        .align(Alignment.CenterStart),
                )
            }
        }
        // The 11dp slider starts 4.5dp before the boundary, so it straddles both bars and fills
        // the full 19dp height.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // slider placed over the boundary between the two bars
            Image(
                painter = painterResource(R.drawable.ic_pk_progress),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = leftWidth - 4.5f.dp)
                    .width(11.dp)
                    .height(19.dp),
                contentScale = ContentScale.Crop
            )
        }
    }
}
