package theme

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.unit.TextUnit
import app.theme.AppTypography

/**
 * Root of every Compose screen: the Material theme with the app's base text style; each Text's
 * line takes its own size (no fixed line height from the theme's body style).
 */
@Composable
fun AppScaffold(content: @Composable () -> Unit) {
    MaterialTheme {
        CompositionLocalProvider(LocalTextStyle provides LocalTextStyle.current.merge(AppTypography.baseStyle).copy(lineHeight = TextUnit.Unspecified), content = content)
    }
}
