/*
 * Centers caller content in a Box sized and styled only by the caller's modifier; the content
 * lambda runs inside it.
 */
package app.composeui.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import theme.ColorPalette

// backgroundColor, shadowColor and elevation are accepted but not applied to the layout.
@Composable
fun ShadowContainer(
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.White,
    shadowColor: Color = ColorPalette.defaultShadow(),
    elevation: Dp = 10.dp,
    content: @Composable BoxScope.() -> Unit
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // Content runs in BoxScope, so children can still override the centered default with their
        // own align modifier.
        content()
    }

}
