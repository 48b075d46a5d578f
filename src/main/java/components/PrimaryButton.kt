/*
 * Draws a page's main button: a box 48dp high, inset 16dp on each side, with the background
 * drawable stretched across it and the text centred on top.
 */
package components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppTypography

/** A page's full-width main button: [text] in [color] over the [background] drawable. */
@Composable
fun primaryButton(text: String, color: Color, @DrawableRes background: Int, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Modifier order matters: padding comes before the width and the clickable, so the 16dp side
    // insets are neither drawn on nor clickable.
    Box(
        modifier = modifier
            .padding(start = 16.dp, end = 16.dp)
            .fillMaxWidth()
            .height(48.dp)
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Image(painterResource(background), "", contentScale = ContentScale.FillBounds, modifier = Modifier.fillMaxSize())
        // Listed after the image, so the Box draws the text above it.
        Text(text, color = color, fontSize = 16.sp, fontFamily = AppTypography.primaryFontFamily)
    }
}
