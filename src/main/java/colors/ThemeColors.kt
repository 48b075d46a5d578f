package colors

import androidx.compose.ui.graphics.Color

/** The theme's text colour, the last default badge text colour. */
val themeTextColor = Color(0xFF6A3FD0)
