/*
 * Renders one text chat entry for a room: a circular avatar, a header with nickname, level badge
 * and title logo, and a message bubble whose text is colored by mentions. TextChatContent lays out
 * the header and bubble from a RoomChat.TextChat. It passes the message text and its at-list to
 * buildColorfulString, which returns a styled AnnotatedString. Both composables take click and
 * long-press lambdas and wrap them in rememberUpdatedState. Their tap detectors therefore call the
 * latest lambdas even when the gesture coroutine is not restarted.
 */
package room.chat.ui

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Color.Companion.White
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.gartano.cp.common.util.Logger2
import com.elnoro.app.room.chat.AtItem
import com.elnoro.app.room.chat.RoomChat
import app.log.BubbleImageLoader
import font.FontResources

/**
 * Draws the avatar URL through Glide as a 30dp circle with a 1dp white ring, cropped to fill, and
 * forwards taps and long presses to the given callbacks.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun ChatAvatar(
    avatar: String,
    modifier: Modifier,
    onClick: () -> Unit = {},   // 单击回调（可选）
    onLongPress: () -> Unit = {} // 长按回调（可选）
) {
    // The pointerInput block is keyed only on avatar, so it keeps its first captured lambdas until
    // the URL changes; reading these updated-state holders lets a recomposition with new callbacks
    // take effect without restarting gesture detection.
    val currentOnClick by rememberUpdatedState(onClick)
    val currentOnLongPress by rememberUpdatedState(onLongPress)
    GlideImage(
        model = avatar,
        contentDescription = "",
        modifier = modifier
            .size(30.dp)
            .clip(CircleShape)
            .border(
                width = 1.dp,
                color = White,
                shape = CircleShape
            ).pointerInput(avatar) {
                // detectTapGestures tells a tap from a long press, so a single touch fires only
                // one of the two callbacks.
                detectTapGestures(
                    onLongPress = { currentOnLongPress() },
                    onTap = { currentOnClick() }
                )
            },
        contentScale = ContentScale.Crop
    )
}

/**
 * The context is only null-checked before the bubble skin is loaded and is not otherwise read
 * here.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun TextChatContent(
    context: Context?,
    textChat: RoomChat.TextChat,
    onClick: () -> Unit = {},   // 单击回调（可选）
    onLongPress: () -> Unit = {} // 长按回调（可选）
) {
    val currentOnClick by rememberUpdatedState(onClick)
    val currentOnLongPress by rememberUpdatedState(onLongPress)
    // Stacks the header row above the message bubble, both aligned to the start edge.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Nickname is capped at 110dp and one line with an ellipsis; a null nickname shows as
            // empty text, and the name is the only tappable part of the header.
            Text(
                text = textChat.user.nickname ?: "",
                color = White.copy(0.5f),
                fontSize = 10.sp,
                fontFamily = FontFamily(Font(FontResources.primary)),
                modifier = Modifier.widthIn(max = 110.dp).pointerInput(textChat.user?.avatar ?: "") {
                    // The gesture detector restarts only when the avatar key changes, for example
                    // when the composable is reused for another user; callbacks come from the
                    // updated-state holders.
                    detectTapGestures(
                        onLongPress = { currentOnLongPress() },
                        onTap = { currentOnClick() }
                    )
                },
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // The level badge shows only for level 2 and above; level 1 or lower renders no badge.
            if (textChat.user.level > 1) {
                // The 5dp start padding sits inside the 27dp width, which leaves about 22dp for
                // the icon and the number drawn over it.
                Box(
                    modifier = Modifier
                        .width(27.dp)
                        .height(12.dp)
                        .padding(start = 5.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    GlideImage(
                        model = textChat.user.levelIcon,
                        contentDescription = "",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Inside
                    )
                    // The 14dp level number is pinned to the badge's right end over the icon;
                    // multi-digit levels must fit that width at 7sp.
                    Text(
                        text = textChat.user.level.toString(),
                        modifier = Modifier
                            .width(14.dp)
                            .align(Alignment.CenterEnd),
                        color = White,
                        fontSize = 7.sp,
                        fontFamily = FontFamily(Font(FontResources.secondary)),
                        textAlign = TextAlign.Center
                    )
                }
            }

            // TextUtils.isEmpty treats both a null equipments object and a null or empty titleLogo
            // as absent, so the logo slot is skipped in those cases.
            if (!TextUtils.isEmpty(textChat.user.equipments?.titleLogo)) {
                Row(
                    modifier = Modifier
                        .width(38.dp)
                        .height(10.dp)
                        .padding(start = 5.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    GlideImage(
                        model = textChat.user.equipments?.titleLogo,
                        contentDescription = "",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Inside,
                    )
                }
            }
        }

        //文字消息
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                // Outer padding keeps the bubble inset, then a roughly 30%-opaque black (alpha
                // 0x4C) rounded background is drawn, then inner padding frames the text; the
                // content width is kept between 50dp and 205dp.
                Column(
                    modifier = Modifier
                        .padding(start = 4.dp, end = 8.dp, top = 1.dp, bottom = 5.dp)
                        .wrapContentWidth(Alignment.Start)
                        .background(
                            Color(
                                color = 0x4C000000.toInt(),
                            ),
                            RoundedCornerShape(10.dp)
                        )
                        .padding(start = 8.dp, end = 8.dp, top = 6.dp, bottom = 6.dp)
                        .widthIn(50.dp, 205.dp),

                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Mentions are highlighted by buildColorfulString, and its 12sp span sizes
                    // match this Text's fontSize.
                    Text(
                        text = buildColorfulString(
                            textChat.text,
                            textChat.atList
                        ),
                        color = White,
                        fontSize = 12.sp,
                        fontFamily = FontFamily(Font(FontResources.secondary)),
                        textAlign = TextAlign.Left
                    )
                }
            }
            // matchParentSize makes this overlay take the size of the Box after the text bubble is
            // measured, without affecting that size, so the bubble skin follows the message
            // length.
            Box(
                modifier = Modifier
                    .padding(start = 4.dp, end = 8.dp, bottom = 4.dp)
                    .matchParentSize()
                    .widthIn(50.dp, 205.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // 使用AndroidView包装ImageView
                AndroidView(
                    factory = { ImageView(it) },
                    modifier = Modifier.matchParentSize(),
                    update = { imageView ->
                        imageView.scaleType = ImageView.ScaleType.FIT_XY
                        // 使用BubbleImageLoader加载图片
                        context?.let {
                            // The ImageView's id is passed along with the image URL; with no
                            // context, or when update runs again without a context, nothing is
                            // loaded.
                            BubbleImageLoader.getInstance().load(
                                imageView,
                                textChat.user.equipments?.bubble?.image, imageView.id,
                            )
                        }
                    }
                )
            }

            //气泡左下角图片
            Row(
                modifier = Modifier
                    .width(32.dp)
                    .height(18.dp)
                    .align(Alignment.BottomStart),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Bottom-left corner decoration, 32x18dp; a null equipments or bubble yields a
                // null Glide model.
                GlideImage(
                    model = textChat.user.equipments?.bubble?.ld_image,
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                )
            }
            //气泡右下角图片
            Row(
                modifier = Modifier
                    .width(32.dp)
                    .height(18.dp)
                    .align(Alignment.BottomEnd),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Bottom-right corner decoration, mirrored to BottomEnd at the same size.
                GlideImage(
                    model = textChat.user.equipments?.bubble?.rd_image,
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
}

/**
 * 构建带有颜色的字符串（按照颜色将字符串拼接起来）
 */
@Composable
fun buildColorfulString(text: String, atList: List<AtItem>?): AnnotatedString {
    // The text is split into white plain runs and blue mention runs. Each at-item is handled in
    // list order, so items are expected in ascending, non-overlapping order.
    val builder = AnnotatedString.Builder()
    // lastIndex marks the first character of text not yet emitted; it moves forward only after a
    // mention is appended.
    var lastIndex = 0
    // A null atList skips the loop, so the whole text falls through to the final white run.
    if (atList != null) {
        for (atItem in atList) {
            // Stops at the first item starting past the end; with empty text this breaks at once
            // and the result is an empty string.
            if (lastIndex >= text.length || atItem.atRangeStart >= text.length) {
                break
            }
            // Negative starts or lengths are skipped, not clamped.
            if (atItem.atRangeStart < 0 || atItem.atRangeLength < 0) {
                continue
            }
            // The mention string only has to occur somewhere in the text, not at its stated range;
            // items that fail this are logged and skipped, and their span stays plain.
            if (!text.contains(atItem.atString)) {
                Logger2.log(
                    "AT_PERSON", "text:" + text
                            + ", atString:"
                            + atItem.atString
                )
                continue
            }
            // If a mention starts exactly at lastIndex, no empty plain run is emitted.
            if (atItem.atRangeStart > lastIndex) {
                // @ 前的普通文本
                builder.withStyle(
                    style = SpanStyle(color = Color.White,
                        fontSize = 12.sp)
                ) {
                    append(text.substring(lastIndex, atItem.atRangeStart))
                }
            }
            // @ 的文本高亮显示
            builder.withStyle(
                style = SpanStyle(color = Color(
                    0xFF71A0F8
                ), fontSize = 12.sp)
            ) {
                // The item's atString is appended, not the text slice at its range; the output
                // matches the source only when the two are equal.
                append(atItem.atString)
            }
            // Advances past the mention, clamping the length to the text's end. For example, text
            // "hi @Bob ok" with start 3, length 4 gives 3 + min(4, 7) = 7, leaving " ok".
            lastIndex = atItem.atRangeStart + minOf(atItem.atRangeLength, text.length - atItem.atRangeStart)
        }
    }
    // Appends any tail after the last mention, or the whole text when no mention was applied.
    if (lastIndex < text.length) {
        // 剩余的普通文本
        builder.withStyle(style = SpanStyle(color = Color.White, fontSize = 12.sp)) {
            append(text.substring(lastIndex))
        }
    }
    return builder.toAnnotatedString()
}
