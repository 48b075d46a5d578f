/*
 * Pulses its content forever, scaling it between 1x and 1.5x. The scaling is applied through
 * graphicsLayer, so only drawing grows and the layout size stays the same.
 */
package ui.anim

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

@Composable
fun ScaleAnimation(
    modifier: Modifier,
    content : @Composable () -> Unit = {}
) {
    // Remembered so the running transition survives recompositions instead of restarting.
    val infiniteTransition = rememberInfiniteTransition()

    // Each leg takes 500 ms with easing; Reverse makes it grow then shrink, so a full pulse lasts
    // 1000 ms.
    val scale: Float by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 1.5f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 500, easing = FastOutSlowInEasing),
            // 反转重复
            repeatMode = RepeatMode.Reverse
        )
    )

    // graphicsLayer scales around its default centre pivot, while the content is placed at the
    // top-start corner of the Box.
    Box(
        modifier = modifier.graphicsLayer(
            scaleX = scale, scaleY = scale
        ), contentAlignment = Alignment.TopStart
    ) {
        content()
    }
}
