package com.gartano.cp.composeui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The white sheet, rounded at the top, that a room panel's pages are drawn on. */
@Composable
fun IndicatorBg(modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) {
    Box(modifier.background(Color.White, RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp)), content = content)
}
