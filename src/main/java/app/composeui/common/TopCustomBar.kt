/*
 * Draws a full-width header in which an optional back icon sits at the start edge and the title is
 * centered across the whole row. Tapping the icon only calls the caller's onBackClick.
 */
package app.composeui.common

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppTypography
import com.gartano.cp.composeui.ComposeUiResources

/**
 * Top bar with a centered [title] and, when [showBack] is true, a clickable back icon at the start.
 */
@Composable
fun topCustomBar(
    title: String,
    color: Color = Color.Black,
    @DrawableRes iconRes: Int = ComposeUiResources.backIcon,
    onBackClick: () -> Unit,
    showBack: Boolean = true,
    modifier: Modifier = Modifier
) {
    // The 15dp side padding is chained after the caller's modifier, so it is always added to
    // whatever the caller passes. Children set their own alignment, so TopStart does not place
    // them.
    Box(
        modifier = modifier
            .padding(start = 15.dp, end = 15.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        if (showBack) {
            // The icon is a fixed 28dp square, centered vertically at the start edge.
            Image(
                painter = painterResource(iconRes),
                contentDescription = "",
                modifier = Modifier
                    .size(28.dp)
                    .align(Alignment.CenterStart)
                    .clickable {
                        onBackClick()
                    }
            )
        }
        // The title is centered on the full box width, not the space after the icon, so a long
        // title can run under the icon.
        Text(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            color = color,
            fontSize = 16.sp,
            fontFamily = AppTypography.primaryFontFamily
        )
    }
}
