/*
 * Draws one notice banner with Compose: a box of the given width, shifted sideways by offsetX,
 * stacks a stretched background image on its right, a scrolling line of multi-coloured text over
 * that image, and a round avatar on its left. Glide loads the background and avatar from the
 * notice's bg and avatar models. The text is joined from the notice's text segments, each in its
 * own colour.
 */
package com.gartano.cp.room.notice

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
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

/**
 * desc : 简单公告
 */
@OptIn(ExperimentalGlideComposeApi::class, ExperimentalFoundationApi::class)
@Composable
fun SimpleNoticeCompose(width: Dp, offsetX: Dp, firstNotice: SimpleNotice) {

    // Offset moves where the box is drawn without changing its measured size, so the slot it takes
    // in the parent stays width wide; a negative offsetX shifts it left.
    Box(
        modifier = Modifier
            .width(width)
            .fillMaxHeight()
            .offset(x = offsetX, y = 0.dp),
        contentAlignment = Alignment.TopStart
    ) {

        // FillBounds stretches the picture to exactly 304 by 42 dp, ignoring its aspect ratio.
        GlideImage(
            contentDescription = "",
            model = firstNotice.bg,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .width(304.dp)
                .height(42.dp),
            contentScale = ContentScale.FillBounds
        )

        // Segments are appended in list order, each wrapped in its own colour span; an empty texts
        // list gives empty text.
        val annotatedText = buildAnnotatedString {
            firstNotice.texts.forEach { text ->
                withStyle(style = SpanStyle(color = Color(text.color))) {
                    append(text.text)
                }
            }
        }

        // basicMarquee scrolls the text sideways when it is wider than 250 dp. The 20 dp end
        // padding keeps the text's right edge 20 dp inside the background's right edge.
        Text(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 20.dp)
                .width(250.dp)
                .basicMarquee(),
            text = annotatedText,
            color = Color.White,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis
        )

        // The avatar is centred in this fixed 54 dp slot, so a 40 dp avatar leaves a 7 dp margin
        // on each side.
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .size(54.dp),
            contentAlignment = Alignment.TopStart
        ) {

            // When isBig is true the avatar fills the whole 54 dp slot.
            val avatarSize = if (!firstNotice.isBig) 40.dp else 54.dp
            GlideImage(
                contentDescription = "",
                model = firstNotice.avatar,
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(avatarSize)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )
        }
    }
}
