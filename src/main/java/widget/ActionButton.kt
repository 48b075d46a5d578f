/*
 * Two ActionButton overloads, told apart by whether the first argument is text: an icon-only tap
 * target and a full-width labelled purple bar. Both run onClick on tap and apply the caller's
 * modifier before their own fixed modifiers.
 */
package widget

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppTypography
import com.cyvator.cp.R

/** A tappable icon of [size] dp; without an icon it shows the close icon. */
@Composable
fun ActionButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    @DrawableRes imageId: Int = R.drawable.close_icon,
    size: Int = 24
) {
    // The tap area is the icon's square of size dp, so the default of 24 gives a 24 dp target.
    Image(
        painter = painterResource(imageId),
        contentDescription = "",
        modifier = modifier
            .size(size.dp)
            .clickable { onClick() }
    )
}

/** The full-width action button at the bottom of the edit sheets. */
@Composable
fun ActionButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    textColor: Color = Color.White
) {
    // Padding comes before the background and click modifiers, so the 32 dp side margins and 24 dp
    // bottom gap are neither coloured nor tappable. A 48 dp height with 24 dp corners gives round
    // ends.
    Box(
        modifier = modifier
            .padding(start = 32.dp, end = 32.dp, bottom = 24.dp)
            .fillMaxWidth()
            .height(48.dp)
            .background(Color(0xFF7E57C2), RoundedCornerShape(24.dp))
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, color = textColor, fontSize = 16.sp, fontFamily = AppTypography.primaryFontFamily)
    }
}
