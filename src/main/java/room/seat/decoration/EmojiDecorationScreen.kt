/*
 * Draws a sent emoji as a Glide image in a fixed-size box at the top centre of a seat.
 * buildDecoration reads the URL and sizes from EmojiData, and returns without drawing when there
 * is no data, the seat is -1 or the emoji URL is null or empty.
 */
package room.seat.decoration

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

data class EmojiDecorationScreen(val data: EmojiData?) : SeatDecoration() {
    override fun getPriority(): Int {
        return 5
    }

    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    override fun BoxScope.buildDecoration(seat: Int) {
        val data = data ?: return
        if (seat == -1) return

        val emojiUrl = data.emojiUrl
        if (emojiUrl == null || emojiUrl.isEmpty()) return

        // This is null unless seat equals data.index. For example, index 3 and seat 5 give null,
        // which is still passed to GlideImage as the model.
        val url = data.getEmojiUrlAt(seat)

        // With the defaults this gives a 76dp box around a 54dp image. The image's own Center
        // alignment overrides the box's TopStart.
        Box(
            modifier = Modifier
                .size(data.containerSize.dp)
                .align(Alignment.TopCenter),
            contentAlignment = Alignment.TopStart
        ) {
            GlideImage(
                model = url,
                contentDescription = "",
                modifier = Modifier.size(data.size.dp).align(Alignment.Center),
                contentScale = ContentScale.Crop
            )
        }
    }
}
