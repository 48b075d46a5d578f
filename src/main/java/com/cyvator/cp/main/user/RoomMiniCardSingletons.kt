/*
 * Holds one shared composable lambda that draws a fixed vertical gap.
 */
package com.cyvator.cp.main.user

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * RoomMiniCard 中可复用的常量 Composable 容器，避免重复构建。
 */
object RoomMiniCardSingletons {
    /**
     * Built once when the object is first used; calling it emits a 31 dp tall Spacer with no width
     * set.
     */
    val spacerLambda: @Composable () -> Unit = {
        Spacer(modifier = Modifier.height(31.dp))
    }
}
