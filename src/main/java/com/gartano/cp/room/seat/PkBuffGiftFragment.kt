/*
 * Shows a modal pop-up for a buff gift: a dimmed full-screen backdrop holds a fixed-size white
 * card with two caption lines, the gift image loaded from url, the gift name and a confirm button.
 * One countdown state drives both the button label and an auto-close, which calls onDismiss when
 * the count reaches zero. Tapping the backdrop or the button calls onDismiss directly, and the
 * caller decides what dismissing does.
 */
package com.gartano.cp.room.seat

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import app.theme.AppTypography
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.gartano.cp.common.util.AppContext
import kotlinx.coroutines.delay
import font.ColorRes
import com.google.accompanist.drawablepainter.rememberDrawablePainter

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun PkBuffGiftDialog(
    url: String,
    name: String,
    onDismiss: () -> Unit
) {
    // Seconds left before the auto-close, shown in the button label; remember keeps the value
    // across recompositions, so each decrement redraws the label.
    var countdown by remember { mutableStateOf(10) }
    // Counts down once per second, then dismisses the dialog.
    LaunchedEffect(Unit) {
        // The check comes before the wait, so the label reads 10, 9, …, 0 and onDismiss runs about
        // ten seconds after first composition; a count already at 0 would dismiss at once.
        while (countdown > 0) {
            delay(1000L)
            countdown--
        }
        // Reached only if the loop finishes; leaving composition cancels the effect during delay,
        // so no late call follows. If a tap already called onDismiss but the dialog stayed in
        // composition, this calls it again.
        onDismiss()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0x99000000))
            .clickable { onDismiss() },
        contentAlignment = Alignment.Center
    ) {
        // horizontalAlignment is Start, so each child centres itself with
        // align(CenterHorizontally) instead.
        Column(
            modifier = Modifier
                .width(299.dp)
                .height(289.dp)
                .background(Color.White, RoundedCornerShape(15.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "定向礼物即将开始",
                color = Color(0xFF000000),
                fontSize = 15.sp,
                fontFamily = AppTypography.primaryFontFamily,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 23.dp)
            )
            Text(
                text = "本次buff礼物",
                color = Color(0x66333333),
                fontSize = 13.sp,
                fontFamily = AppTypography.secondaryFontFamily,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 10.dp)
            )
            GlideImage(
                model = url,
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 2.dp)
                    .size(108.dp)
                    .align(Alignment.CenterHorizontally),
                contentScale = ContentScale.Crop
            )
            Text(
                text = name,
                color = Color(0xFF8069F5),
                fontSize = 13.sp,
                fontFamily = AppTypography.primaryFontFamily,
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
            // Button background drawable, looked up by resource id from ColorRes through the
            // application context.
            val sureBallonDraw = ContextCompat.getDrawable(AppContext.getContext(), ColorRes.sureBallon)
            Box(
                modifier = Modifier
                    .padding(top = 23.dp, bottom = 21.dp)
                    .width(260.dp)
                    .height(46.dp)
                    .align(Alignment.CenterHorizontally)
                    .clickable { onDismiss() }
            ) {
                // FillBounds stretches the drawable to the full 260x46 button, ignoring its aspect
                // ratio; the Text below is drawn on top because it comes later in the Box.
                Image(
                    painter = rememberDrawablePainter(sureBallonDraw),
                    contentDescription = "",
                    modifier = Modifier.fillMaxWidth().align(Alignment.Center),
                    contentScale = ContentScale.FillBounds
                )
                Text(
                    text = "确定 (${countdown}s)",
                    color = Color(0xFF454545),
                    fontSize = 13.sp,
                    fontFamily = AppTypography.primaryFontFamily,
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        }
    }
}
