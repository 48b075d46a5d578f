/*
 * Destroys the fragment's game, pausing first when the shared started flag is false.
 */
package com.cyvator.cp.peldanex

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

class GameStartCheckLambda(private val gameStarted: MutableStateFlow<Boolean>, private val fragment: PeldaNexFragment) {
    suspend fun run() {
        // 游戏未开始时先等待 1 秒再销毁
        if (!gameStarted.value) {
            delay(1000)
        }
        // Reached in both cases; if sudGame is null by then, nothing is destroyed.
        fragment.sudGame?.destroy()
    }
}
