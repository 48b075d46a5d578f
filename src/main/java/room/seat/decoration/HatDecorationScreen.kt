/*
 * Draws the hat or bomb image from HatGameData over the whole seat box. It returns early when
 * there is no data, when hasInfo is false or when the seat is -1.
 */
package room.seat.decoration

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

data class HatDecorationScreen(val data: HatGameData?, val listener: Listener2?) : SeatDecoration() {
    override fun getPriority(): Int = 1

    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    override fun BoxScope.buildDecoration(seat: Int) {
        val data = data ?: return
        if (!data.hasInfo) return
        if (seat == -1) return

        // The hat wins over the bomb here. With both on seat 2 this gives the hat URL. With
        // neither on the seat it gives null, which still reaches GlideImage.
        val url = data.getUrlForSeat(seat)

        GlideImage(
            model = url,
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }

    /**
     * Has no members, and listener is never read in this class.
     */
    interface Listener2
}
