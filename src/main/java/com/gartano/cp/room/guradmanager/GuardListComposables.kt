/*
 * Holds composable lambdas meant as item content in a lazy list: a "current" and a "future"
 * section header and a trailing spacer. Both headers share one style, 12sp black text at half
 * alpha in the header font. The future header adds 12dp top padding to set it off from the items
 * above it.
 */
package com.gartano.cp.room.guradmanager

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import font.FontResources

/**
 * Each member is a val initialized once, so every use passes the same lambda instance rather than
 * a new one.
 */
internal object GuardListComposables {

    /** "当前守护" section header. */
    val currentGuardHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "当前守护",
            color = Color.Black.copy(alpha = 0.5f),
            fontSize = 12.sp,
            fontFamily = FontFamily(Font(FontResources.headerFont))
        )
    }

    /** "未来守护" section header. */
    val futureGuardHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "未来守护",
            modifier = Modifier.padding(top = 12.dp),
            color = Color.Black.copy(alpha = 0.5f),
            fontSize = 12.sp,
            fontFamily = FontFamily(Font(FontResources.headerFont))
        )
    }

    /** Bottom spacer below the list. */
    val spacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(60.dp))
    }
}
