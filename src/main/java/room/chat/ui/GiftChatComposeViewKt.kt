/*
 * Draws one gift message in a chat list with Compose. GiftChatContainer places a clickable avatar
 * at the top left and the caller's content beside it, inside a box limited to 80% of the parent
 * width. GiftChatContent shows the sender's nickname, an optional level badge and a rounded
 * translucent bubble holding the message. The message is built in two passes over the same
 * richText list: one maps each image entry's imageTag to a 24sp inline Glide image, and the other
 * writes text spans and inline-content markers, which Text joins by tag.
 */
@file:OptIn(com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi::class)

package room.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.elnoro.app.room.chat.RoomChat
import font.FontResources

/**
 * The default onAvatarClick is the shared no-op DefaultContent object, so a caller that passes
 * nothing gets no reaction to avatar taps.
 */
@Suppress("FunctionName")
@Composable
fun GiftChatContainer(
    avatar: String,
    onAvatarClick: () -> Unit = DefaultContent,
    content: @Composable RowScope.() -> Unit,
) {
    // fillMaxWidth(0.8f) caps the box at 80% of the parent, for example 320dp of a 400dp list.
    // wrapContentWidth(Start) then lets a narrower row keep its own width against the left edge.
    Box(
        modifier = Modifier
            .fillMaxWidth(0.8f)
            .wrapContentWidth(Alignment.Start), contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .padding(end = 8.dp),
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
        ) {
            // The avatar is pushed 4dp down from the row's top, while the content starts flush at
            // the top.
            ChatAvatar(
                avatar = avatar,
                modifier = Modifier.padding(
                    top = 4.dp
                ), onClick = onAvatarClick
            )
            Spacer(Modifier.width(8.dp))
            content()
        }
    }
}

/**
 * Only the nickname reacts to onClick; the level badge and the message bubble have no click
 * handler.
 */
@Suppress("FunctionName")
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun GiftChatContent(
    giftChat: RoomChat.GiftChatBean,
    onClick: () -> Unit = DefaultClick,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
            ) {
                // A long nickname is cut to one line of at most 110dp with an ellipsis, and a null
                // nickname shows as empty text.
                Text(
                    modifier = Modifier
                        .widthIn(max = 110.dp)
                        .fillMaxHeight()
                        .clickable(
                            onClick = onClick,
                        ),
                    text = giftChat.sender.nickname ?: "",
                    color = Color.White.copy(alpha = 0.5f),
                    fontSize = 10.sp,
                    fontFamily = FontFamily(Font(FontResources.labelFont)),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // A null level counts as 0, and the badge appears only from level 2 upward: null,
                // 0 or 1 show nothing, and 5 shows the icon with "5" on it.
                val level = giftChat.sender.level ?: 0
                if (level > 1) {
                    // The 5dp start padding sits inside the 27dp width, leaving a 22dp by 12dp
                    // area for the icon and the number.
                    Box(
                        modifier = Modifier
                            .width(27.dp)
                            .height(12.dp)
                            .padding(start = 5.dp),
                    ) {
                        // ContentScale.Inside keeps the whole icon inside that area and does not
                        // enlarge a smaller image.
                        GlideImage(
                            model = giftChat.sender.levelIcon,
                            contentDescription = "",
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Inside,
                        )
                        // This is drawn after the icon, so it lies on top of it, in a 14dp slot
                        // pinned to the right end.
                        Text(
                            modifier = Modifier
                                .width(14.dp)
                                .align(Alignment.CenterEnd),
                            text = level.toString(),
                            color = Color.White,
                            fontSize = 7.sp,
                            fontFamily = FontFamily(Font(FontResources.bodyFont)),
                            textAlign = TextAlign.Center,
                        )

                    }
                }
            }
        }
        // Order matters here: the first padding is spacing outside the bubble, the rounded 10dp
        // background covers only what comes after it, and the second padding insets the text
        // within the coloured area.
        Column(
            modifier = Modifier
                .padding(start = 4.dp, top = 4.dp, end = 8.dp, bottom = 4.dp)
                .wrapContentWidth(Alignment.Start)
                .background(
                    Color(0x4C000000),
                    shape = RoundedCornerShape(10.dp)
                )
                .padding(start = 8.dp, top = 6.dp, end = 8.dp, bottom = 6.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null richText gives an empty map here and an empty string below, so the bubble
            // holds only its padding.
            val richTextList = giftChat.richText
            val inlineContentMap = if (richTextList == null) {
                emptyMap()
            } else {
                buildMap {
                    // Only entries with a non-empty img get inline content, keyed by imageTag. If
                    // two entries share a tag, put keeps the later one, so both markers show its
                    // image.
                    richTextList.filter {
                        !it.img.isNullOrEmpty()
                    }.forEach { bean ->
                        put(
                            bean.imageTag, InlineTextContent(
                                Placeholder(
                                    width = 24.sp,
                                    height = 24.sp,
                                    placeholderVerticalAlign = PlaceholderVerticalAlign.TextBottom
                                )
                            ) {
                                GlideImage(
                                    model = bean.img ?: "",
                                    contentDescription = "",
                                    modifier = Modifier
                                        .size(24.dp),
                                )
                            }
                        )
                    }
                }
            }
            // This pass must use the same img test as the map above, so that every marker appended
            // here has a matching key in inlineContentMap.
            val annotatedString = buildAnnotatedString {
                richTextList?.forEach { bean ->
                    if (!bean.img.isNullOrEmpty()) {
                        // A space goes before each image so that it does not touch the text before
                        // it.
                        append(" ")
                        appendInlineContent(bean.imageTag)
                    } else if (!bean.text.isNullOrEmpty()) {
                        if (bean.color.isNullOrEmpty()) {
                            append(bean.text)
                        } else {
                            withStyle(
                                SpanStyle(
                                    color = Color(
                                        android.graphics.Color.parseColor(
                                            // Fall back to a default colour when the value is not a valid hex colour
                                            if (!bean.color.isHexColor()) {
                                                "#faa755"
                                            } else {
                                                bean.color
                                            }
                                        )
                                    )
                                )
                            ) {
                                append(bean.text)
                            }
                        }
                    }
                }
            }
            // inlineContent resolves each marker to its image, and white applies to every span
            // that sets no colour of its own.
            Text(
                text = annotatedString,
                color = Color.White,
                fontSize = 12.sp,
                fontFamily = FontFamily(Font(FontResources.bodyFont)),
                textAlign = TextAlign.Left,
                inlineContent = inlineContentMap,
            )
        }

    }
}
