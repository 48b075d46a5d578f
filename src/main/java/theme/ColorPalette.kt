package theme

import androidx.compose.ui.graphics.Color

/** Colours shared by the common Compose widgets. */
object ColorPalette {
    fun defaultShadow() = Color(0x1A000000)

    fun inactiveColor() = Color(0x80FFFFFF)

    fun noContentTextColor() = Color(0xFF999999)

    fun noContentTextColorAlt() = Color(0xFF757575)
}
