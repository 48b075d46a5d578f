/*
 * Ripple theme with invisible ripples: the color is left unspecified and all four ripple alpha
 * values are zero.
 */
package com.cyvator.cp.main.user

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Suppress("DEPRECATION_ERROR")
object NoRippleTheme : RippleTheme {
    @Composable
    override fun defaultColor(): Color = Color.Unspecified

    @Composable
    override fun rippleAlpha(): RippleAlpha = RippleAlpha(0f, 0f, 0f, 0f)
}
