/*
 * Shows a modal popup for a HatDialog: a background card with the hat's icon and picture stacked
 * in the middle and its description and name beneath. The card springs from scale 0 to 1 once it
 * appears. It closes itself three seconds later through onDismissRequest, or earlier on back
 * press. The scale state and the timer are both keyed on the hatDialog instance, so passing a new
 * instance replays the pop-in and restarts the countdown.
 */
package com.cyvator.cp.peldanex.dialogs

import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.cyvator.cp.peldanex.HatDialog
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds
import resources.Drawables
import widget.StrokeText

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun HatDialogScreen(
    hatDialog: HatDialog,
    onDismissRequest: () -> Unit
) {
    // Keyed on hatDialog, so a new value starts again from 0 instead of staying at full size.
    val scale = remember(hatDialog) {
        mutableFloatStateOf(0f)
    }
    // Follows scale with a bouncy spring, so the jump from 0 to 1 briefly overshoots past full
    // size before it settles.
    val scaleTarget by animateFloatAsState(
        targetValue = scale.floatValue,
        animationSpec = spring(dampingRatio = Spring.DampingRatioMediumBouncy),
        label = ""
    )
    // The timer calls whichever lambda the caller passed most recently. A recomposition with a new
    // lambda therefore does not restart the effect or its three-second wait.
    val onDismissRequestState = rememberUpdatedState(newValue = onDismissRequest)

    // Pop the hat in on the next frame, then close the dialog after three seconds.
    LaunchedEffect(hatDialog) {
        // Lets one frame be drawn at scale 0 first, so the spring has a visible starting point.
        awaitFrame()
        scale.floatValue = 1f
        delay(3.seconds)
        // If the dialog leaves composition before the delay ends, the effect is cancelled and this
        // call never runs.
        onDismissRequestState.value.invoke()
    }
    // Back press and the timer both go through the same callback, while taps outside the card do
    // nothing.
    Dialog(
        onDismissRequest = { onDismissRequestState.value.invoke() },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false
        )
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            // The 262 dp card sits 140 dp below the top, and the scale applies to everything
            // inside it, background and text included.
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 140.dp)
                    .size(262.dp)
                    .scale(scaleTarget)
            ) {
                val context = LocalContext.current
                // Loaded once and kept across recompositions; remember has no key, so it is not
                // reloaded when hatDialog changes.
                val bgDrawable = remember {
                    AppCompatResources.getDrawable(context, Drawables.hatDialogBackground)
                }
                Image(
                    painter = rememberDrawablePainter(bgDrawable),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                // A 150 dp square with two layers: the icon first, then the hat picture drawn over
                // it at full size.
                Box(
                    modifier = Modifier
                        .size(150.dp)
                        .align(Alignment.Center)
                ) {
                    // Clipped to a 108 dp circle with a 1 dp white ring, centred under the larger
                    // hat image.
                    GlideImage(
                        model = hatDialog.hatIcon,
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(108.dp)
                            .clip(CircleShape)
                            .border(width = 1.dp, color = Color.White, shape = CircleShape),
                        contentScale = ContentScale.Crop
                    )
                    GlideImage(
                        model = hatDialog.hatUrl,
                        contentDescription = "",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                }
                // Pinned 20 dp above the card's bottom edge, with the description placed above the
                // name, which uses the larger 22 sp size.
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The fill color depends only on isHatKing, falling back to white.
                    val textColor = if (hatDialog.isHatKing) Color(0xFFF5D100) else Color.White
                    val descColor = if (hatDialog.isHatKing) Color(0xFFC97028) else Color(0xFFC97028)
                    val text = hatDialog.hatName
                    StrokeText(
                        text = hatDialog.hatDesc,
                        strokeColor = descColor,
                        strokeWidth = 2f,
                        fontSize = 16.sp,
                        color = textColor
                    )
                    StrokeText(
                        text = text,
                        strokeColor = descColor,
                        strokeWidth = 2f,
                        fontSize = 22.sp,
                        color = textColor
                    )
                }
            }
        }
    }
}
