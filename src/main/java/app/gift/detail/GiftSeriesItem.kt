/*
 * Builds a header item for a lazy list: a navigation bar, an avatar with its frame and a tappable
 * image, layered in one full-width Box. The constructor callbacks carry user actions outward:
 * onBack goes to the bar's back button, onIconClick to the 28dp icon, and onSelect receives a
 * ClickSalonEvent when the end-aligned image is tapped. ItemContent must be called inside a
 * LazyItemScope, such as an item block of a lazy column.
 */
package app.gift.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.composeui.common.topNavigationBar
import app.resources.AppResources.DrawableIds
import com.gartano.cp.composeui.ComposeUiResources
import com.cyvator.cp.gift.wall.GiftWallSeriesEvent

class GiftSeriesItem(
    private val onBack: () -> Unit,
    private val avatarUrl: String,
    private val frameUrl: String,
    private val onIconClick: () -> Unit,
    private val onSelect: (GiftWallSeriesEvent) -> Unit
) {
    @Composable
    fun LazyItemScope.ItemContent() {
        // Children overlap rather than stack; each sets its own alignment, and later children draw
        // over earlier ones.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            topNavigationBar(
                title = "",
                onBackClick = onBack,
                content = {
                    Image(
                        painter = painterResource(ComposeUiResources.clickableIcon),
                        contentDescription = "",
                        modifier = Modifier
                            .size(28.dp)
                            .clickable(onClick = onIconClick)
                    )
                },
                modifier = Modifier.padding(start = 8.dp, end = 8.dp)
            )
            // Centered horizontally and pushed 26dp down, layered over the navigation bar.
            showAvatarWithFrame(avatarUrl, frameUrl, modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = 26.dp))

            // Padding comes before clickable, so the 70dp offset is not tappable, and the later
            // width and height make the touch area 75 by 29dp; indication = null removes press
            // feedback, and remember keeps one interaction source across recompositions.
            Image(
                painter = painterResource(DrawableIds.drawableLowerU),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 70.dp)
                    .clickable(
                        indication = null,
                        interactionSource = remember { MutableInteractionSource() },
                        onClick = {
                            onSelect(GiftWallSeriesEvent.ClickSalonEvent(""))
                        }
                    )
                    .width(75.dp)
                    .height(29.dp),
                contentScale = ContentScale.Crop
            )
        }
    }

}
