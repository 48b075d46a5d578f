package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import app.theme.AppTypography

/** Root of every Compose screen: the Material theme with the app's base text style. */
@Composable
fun AppScaffold(content: @Composable () -> Unit) {
    MaterialTheme {
        ProvideTextStyle(AppTypography.baseStyle, content)
    }
}
