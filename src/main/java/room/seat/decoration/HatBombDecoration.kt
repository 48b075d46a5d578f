/*
 * Draws a hat-bomb animation that fills the seat box, but only on the seat the HatBomb names. Any
 * other seat gets nothing. The priority is fixed at 2 through a private field.
 */
package room.seat.decoration

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

data class HatBombDecoration(val hatBomb: HatBomb) : SeatDecoration() {
    private val order = 2

    override fun getPriority(): Int {
        return order
    }

    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    override fun BoxScope.buildDecoration(seat: Int) {
        // With hatBomb.seat 4, a call for seat 2 returns before any image is requested.
        if (seat != hatBomb.seat) return

        GlideImage(
            model = hatBomb.animationUrl,
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }
}
