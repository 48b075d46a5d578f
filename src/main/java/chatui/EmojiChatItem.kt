/*
 * Draws one emoji chat row in Compose. The bubble colour comes from the chat itself, and a null
 * avatar or nickname falls back to an empty string. Taps on the bubble reach the latest onClick
 * and onLongClick the caller passed. The mood image is loaded with Glide's GlideImage, which this
 * file-wide opt-in enables.
 */
@file:OptIn(com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi::class)

package chatui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.GlideImage
import com.elnoro.app.room.chat.RoomChat
import room.chat.ui.ChatContainer
import room.chat.ui.buildColorfulString
import room.chat.ui.isHexColor

/**
 * An emoji chat: the sender's avatar and name, then the mood image and text on the chat's own
 * background colour (a dark bubble when the colour is not a hex colour).
 */
@Composable
fun EmojiChatItem(context: Context, chat: RoomChat.EmojiChat, onLongClick: () -> Unit, onClick: () -> Unit) {
    // rememberUpdatedState lets the long-lived tap detector below call the newest lambdas after
    // recomposition without restarting it.
    val currentOnClick by rememberUpdatedState(onClick)
    val currentOnLongClick by rememberUpdatedState(onLongClick)
    // A colour that passes isHexColor is parsed by android.graphics.Color. Any other value falls
    // back to 0x4C000000, which is black at alpha 0x4C, 76 of 255 or about 30%.
    val background = if (chat.bgColor.isHexColor()) Color(android.graphics.Color.parseColor(chat.bgColor)) else Color(0x4C000000)
    ChatContainer(avatar = chat.user.avatar ?: "") {
        Column {
            Text(text = chat.user.nickname ?: "", color = Color.White.copy(alpha = 0.5f), fontSize = 10.sp, maxLines = 1)
            // The first padding sits outside the rounded background and the second inside it. So
            // the bubble keeps 1dp above and 5dp below, with 8dp by 6dp of inner space.
            Row(
                modifier = Modifier
                    .padding(top = 1.dp, bottom = 5.dp)
                    .background(background, RoundedCornerShape(10.dp))
                    .padding(horizontal = 8.dp, vertical = 6.dp)
                    .pointerInput(chat) {
                        // pointerInput is keyed on chat, so the detector restarts only when the
                        // chat changes.
                        detectTapGestures(onLongPress = { currentOnLongClick() }, onTap = { currentOnClick() })
                    },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                GlideImage(model = chat.moodUrl, contentDescription = "", modifier = Modifier.size(20.dp))
                Text(text = buildColorfulString(chat.text, chat.atList), color = Color.White, fontSize = 14.sp)
            }
        }
    }
}
