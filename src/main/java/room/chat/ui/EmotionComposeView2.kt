/*
 * Shows a chat emotion as a clickable 33dp image loaded by Glide, and draws nothing when the
 * message carries no emotion.
 */
package room.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.elnoro.app.room.chat.RoomChat

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun EmotionChatContent(
    emotionMsg: RoomChat.EmotionChatMsg,
    onClick: () -> Unit = {}
){
    // Returning early emits no composable, so the message takes up no space.
    if (emotionMsg.emotion==null){
        return
    }
    GlideImage(
        model = emotionMsg.emotion.run {
            // The full image is preferred, and the thumbnail is used only when image is null.
            image?:thumbnail
        }, // 图片URL
        contentDescription = "", // 无描述
        modifier = Modifier.size(33.dp).clickable(onClick = onClick),
        contentScale = ContentScale.Inside
    )
}
