/*
 * Lays out a chat message row: an avatar at the start followed by caller-supplied content, limited
 * to 80% of the parent's width. ChatContainer builds the avatar-plus-content row and passes the
 * avatar tap and long-press callbacks on to ChatAvatar. ChatLevelContainer wraps ChatContainer and
 * stacks a header line above its own content column. The header holds the nickname, an optional
 * level badge and an optional title logo. Images load through Glide's Compose GlideImage, which
 * needs the file-wide opt-in.
 */
@file:OptIn(com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi::class)

package room.chat.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.elnoro.app.room.chat.RoomUser
import font.FontResources

/**
 * The content lambda runs in RowScope, so callers can use row modifiers such as weight next to the
 * avatar.
 */
@Composable
fun ChatContainer(
    avatar: String,
    onAvatarClick: () -> Unit = {},
    onAvatarLongPress: () -> Unit = {},
    content: @Composable (RowScope.() -> Unit)
) {
    // fillMaxWidth(0.8f) sets the width cap, and wrapContentWidth then lets the row shrink to its
    // measured size at the start edge. In a 400dp parent the row is at most 320dp wide, while a
    // short message stays narrow.
    Box(
        modifier = Modifier.fillMaxWidth(0.8f).wrapContentWidth(align = Alignment.Start),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.padding(end = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // With the row aligned to Top, the 4dp top padding lowers the avatar slightly relative
            // to the content.
            ChatAvatar(
                avatar, Modifier.padding(top = 4.dp),
                onAvatarClick, onAvatarLongPress
            )
            // Fixed 8dp gap between the avatar and the content.
            Spacer(modifier = Modifier.width(8.dp))
            content()
        }
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun ChatLevelContainer(
    avatar: String,
    user: RoomUser,
    onAvatarClick: () -> Unit = {},
    onAvatarLongPress: () -> Unit = {},
    onNicknameClick: () -> Unit = {},
    onNicknameLongPress: () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit
) {
    // As in ChatAvatar: the nickname's pointerInput is keyed only on the avatar, so the callbacks
    // are read through these states to always invoke the latest lambdas.
    val currentOnNicknameClick by rememberUpdatedState(onNicknameClick)
    val currentOnNicknameLongPress by rememberUpdatedState(onNicknameLongPress)
    // Avatar callbacks pass through unchanged; only the nickname callbacks are handled in this
    // function.
    ChatContainer(
        avatar,
        onAvatarClick, onAvatarLongPress
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // A null nickname renders as empty text. Long names are capped at 110dp and cut to
                // one line ending with an ellipsis.
                Text(
                    text = user.nickname ?: "",
                    modifier = Modifier
                        .widthIn(max = 110.dp)
                        .pointerInput(user.avatar ?: "") {
                            // detectTapGestures tells a long press from a tap, so a long press
                            // calls only the long-press callback and not the click callback.
                            detectTapGestures(
                                onLongPress = { currentOnNicknameLongPress() },
                                onTap = { currentOnNicknameClick() }
                            )
                        },
                    color = Color.White.copy(alpha = 0.5f),
                    fontSize = 10.sp,
                    fontFamily = FontFamily(Font(FontResources.nicknameFont)),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The badge is drawn only from level 2 upward. Levels 1 and below add nothing to
                // the header.
                if (user.level > 1) {
                    // A 27dp box with 5dp start padding leaves 22dp for the badge. The icon fills
                    // that space, and the number sits on the right side of it.
                    Box(
                        modifier = Modifier
                            .width(27.dp)
                            .height(12.dp)
                            .padding(start = 5.dp)
                    ) {
                        GlideImage(
                            model = user.levelIcon,
                            contentDescription = "",
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Inside
                        )
                        // Declared after the image inside the Box, so the level number is drawn on
                        // top of the icon in a 14dp slot at the end.
                        Text(
                            text = user.level.toString(),
                            modifier = Modifier
                                .width(14.dp)
                                .align(Alignment.CenterEnd),
                            color = Color.White,
                            fontSize = 7.sp,
                            fontFamily = FontFamily(Font(FontResources.levelFont)),
                            textAlign = TextAlign.Center
                        )
                    }
                }
                val equipments = user.equipments
                // The safe-call chain makes a null equipments and a null or empty titleLogo all
                // skip the logo.
                if (!equipments?.titleLogo.isNullOrEmpty()) {
                    // 38dp minus the 5dp start padding leaves 33dp by 10dp for the title logo.
                    Row(
                        modifier = Modifier
                            .width(38.dp)
                            .height(10.dp)
                            .padding(start = 5.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        GlideImage(
                            model = user.equipments?.titleLogo,
                            contentDescription = "",
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Inside
                        )
                    }
                }
            }
            // Caller content goes below the header line in the same Column, so it shares the
            // column's start alignment.
            content()
        }
    }
}
