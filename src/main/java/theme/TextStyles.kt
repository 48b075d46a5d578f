package theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import app.theme.AppTypography

/** Accent text: the picker items of the room games. */
val accentStyle = TextStyle(color = Color(0xFF7E57C2), fontSize = 16.sp, fontFamily = AppTypography.secondaryFontFamily)

/** Dark secondary title text on light pages. */
fun titleDarkStyle() = TextStyle(color = Color(0xFF333333), fontSize = 14.sp, fontFamily = AppTypography.secondaryFontFamily)

/** Thin list dividers. */
fun dividerColor() = Color(0xFFEEEEEE)
