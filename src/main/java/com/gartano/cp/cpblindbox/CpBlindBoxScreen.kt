/*
 * Draws a small clickable 50 by 60 dp tile from a UiState. Glide loads a cropped background image
 * that fills the tile. A rounded badge pinned to the top end shows the num count. A null state
 * renders nothing.
 */
package com.gartano.cp.cpblindbox

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import widget.StrokeText as LabelText

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun CpBlindBoxScreen(state: UiState?, onClick: () -> Unit) {
    // Returning before the Box means a null state emits no layout, so the tile takes no space and
    // cannot be clicked.
    if (state == null) return
    Box(
        modifier = Modifier
            .width(50.dp)
            .height(60.dp)
            .clickable { onClick() },
        contentAlignment = Alignment.TopStart,
    ) {
        GlideImage(
            model = state.bgImage,
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // The badge is 14 dp wide for single-digit counts and widens to 20 dp from 10 up, so num 7
        // gives 14 dp and num 12 gives 20 dp. The inner padding comes after the fill, which insets
        // the white border by a quarter dp from the coloured background's edge.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(end = 5.dp)
                .height(14.dp)
                .width(if (state.num < 10) 14.dp else 20.dp)
                .background(Color(0xFF31E1CC), shape = RoundedCornerShape(7.dp))
                .padding(0.25f.dp)
                .border(0.25f.dp, Color.White, shape = RoundedCornerShape(7.dp)),
            contentAlignment = Alignment.TopStart,
        ) {
            // The label's own align overrides the badge's TopStart contentAlignment, so the count
            // is drawn centred.
            LabelText(
                state.num.toString(),
                Color(0xFF3CA4A2),
                2f,
                10.sp,
                Modifier.align(Alignment.Center),
            )
        }
    }
}
