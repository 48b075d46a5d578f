/*
 * Draws a round check box as an image that swaps between checked and unchecked drawables and
 * reports taps through onClick; the caller holds the checked state and must change it itself.
 */
package app.composeui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import font.ColorRes

@Composable
fun circleCheckBox(
    checked: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    Image(
        painter = painterResource(
            if (checked) {
                ColorRes.circleChecked
            } else {
                ColorRes.circleUnchecked
            }
        ),
        contentDescription = "",
        modifier = modifier.clickable { onClick() },
        contentScale = ContentScale.Crop
    )
}
