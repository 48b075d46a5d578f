package app.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import font.FontResources

/** The app's two font families and the base text style built on them. */
object AppTypography {
    val primaryFontFamily = FontFamily(Font(FontResources.primary))

    val secondaryFontFamily = FontFamily(Font(FontResources.secondary))

    val baseStyle = TextStyle(fontFamily = secondaryFontFamily)
}
