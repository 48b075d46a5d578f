/*
 * Draws one seat's animation image through Glide's Compose GlideImage, which needs the
 * experimental opt-in above, cropped to fill the whole box.
 */
@file:OptIn(com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi::class)

package room.seat.decoration

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.bumptech.glide.integration.compose.GlideImage

data class GaldeToDecoration(val seatEffect: SeatEffectData) : SeatDecoration() {
    /**
     * Sorting by priority places this after any decoration with a lower value.
     */
    override fun getPriority(): Int = 3

    @Composable
    override fun BoxScope.buildDecoration(index: Int) {
        // Only the seat matching the index draws, and an empty URL draws nothing.
        if (index == seatEffect.seat && seatEffect.animationUrl.isNotEmpty()) {
            GlideImage(
                model = seatEffect.animationUrl,
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
    }
}
