/*
 * Draws one weighted room notice as a horizontal strip inside a Box: a stretched background image,
 * a scrolling line of colored text and a circular avatar. Box draws its children in declaration
 * order, so the avatar sits above the text and the text sits above the background. All three align
 * to the vertical center at the start edge.
 */
package com.gartano.cp.room.notice

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

@OptIn(ExperimentalFoundationApi::class, ExperimentalGlideComposeApi::class)
@Composable
fun RoomWeightNoticeCompose(width: Dp,offset:Dp, firstNotice: RoomWeightNotice){
    // The caller supplies the width and a horizontal offset. The offset moves where the strip is
    // drawn without changing its measured size.
    Box(modifier = Modifier.width(width).fillMaxHeight().offset(offset),
        contentAlignment = Alignment.TopStart) {
        GlideImage(
            model = firstNotice.bg,
            contentDescription = "",
            modifier = Modifier.align(Alignment.CenterStart).width(341.dp).height(27.dp),
            contentScale = ContentScale.FillBounds
        )
        // Each run becomes its own span with its own color. Color(Long) reads the value as packed
        // ARGB, so a value with no alpha bits renders transparent.
        Text(text = buildAnnotatedString {
            firstNotice.texts.forEach { colorText ->
                withStyle(style = SpanStyle(color = Color(colorText.color))) {
                    append(colorText.text)
                }
            }
        },modifier = Modifier.align(Alignment.CenterStart).padding(start = 33.dp).fillMaxWidth().basicMarquee(),
            fontSize = 12.sp, textAlign = TextAlign.Start, overflow = TextOverflow.Ellipsis, color = Color.White)
        // A start padding of 6 dp plus a 27 dp size puts the avatar's end at 33 dp, matching the
        // text's start padding, so the text begins right after the avatar.
        GlideImage(
            model = firstNotice.avatar,
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 6.dp)
                .size(27.dp)
                .clip(CircleShape),
            contentScale = ContentScale.Crop
        )
    }
}
