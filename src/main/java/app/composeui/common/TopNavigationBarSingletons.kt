package app.composeui.common

import androidx.compose.runtime.Composable

/**
 * Kept in an object so every caller shares one lambda instance.
 */
object TopNavigationBarSingletons {
    // Empty composable content used by the top navigation bar.
    val topNavigationBarLambda: @Composable () -> Unit = {}
}
