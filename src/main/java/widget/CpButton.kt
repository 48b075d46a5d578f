/*
 * Draws a fixed 240 by 44 dp button: a light rounded fill, an optional stretched drawable over it,
 * then the title text centred on top. A tap anywhere inside the box calls onClick, which does
 * nothing by default.
 */
package widget

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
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

/**
 * The sheets' main button: [title] on a rounded fill, or on [backgroundResource] when one is given.
 */
@Composable
fun cpButton(
    title: String,
    modifier: Modifier = Modifier,
    @DrawableRes backgroundResource: Int? = null,
    fontColor: Color = Color(0xFF333333),
    onClick: () -> Unit = {}
) {
    // Vertical padding comes before the background and click, so the 16 dp above and below is
    // empty space that cannot be tapped.
    Box(
        modifier = modifier
            .padding(vertical = 16.dp)
            .width(240.dp)
            .height(44.dp)
            .background(Color(0xFFEAFBFA), RoundedCornerShape(22.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        backgroundResource?.let {
            // matchParentSize fits the image to the box without enlarging it. FillBounds stretches
            // the drawable to 240 by 44 dp regardless of its aspect ratio, and the rounded fill
            // shows through wherever the drawable is transparent.
            Image(painterResource(it), contentDescription = null, contentScale = ContentScale.FillBounds, modifier = Modifier.matchParentSize())
        }
        Text(text = title, color = fontColor, fontSize = 16.sp, fontFamily = AppTypography.primaryFontFamily)
    }
}
