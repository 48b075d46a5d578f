/*
 * Holds a shared composable that draws a video's cover as a clickable rounded tile with a play
 * mark on top. The size comes in as plain floats and is turned into dp, so 120f and 90f give a
 * 120×90 dp tile, and the Glide image fills the same box.
 */
package publish

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.gartano.cp.webservice.bean.dynamic.CoverBean

/** Pieces of the moment publish screen that other screens show too. */
object DynamicPublishScreen {

    /** A video's cover, [width]×[height] dp, with a play mark; a tap opens the preview. */
    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    fun VideoCover(coverBean: CoverBean?, width: Float, height: Float, openPreviewListener: () -> Unit) {
        // clip comes before background and clickable, so the dark fill and the press ripple both
        // keep the 8 dp rounded corners. The Box centres its children.
        Box(
            modifier = Modifier
                .size(width.dp, height.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0xFF333333))
                .clickable { openPreviewListener() },
            contentAlignment = Alignment.Center
        ) {
            // coverBean may be null, and then the model is null too. Crop fills the tile and trims
            // whichever side overflows.
            GlideImage(
                model = coverBean?.url,
                contentDescription = "",
                contentScale = ContentScale.Crop,
                modifier = Modifier.size(width.dp, height.dp)
            )
            // It is drawn after the image, so it sits on top of the cover, centred by the Box.
            Text("▶", color = Color.White, fontSize = 28.sp)
        }
    }
}
