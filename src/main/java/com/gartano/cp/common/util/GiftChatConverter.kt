package com.gartano.cp.common.util

import android.os.Handler
import android.os.Looper

/**
 * Main-thread helpers: a block given on the main thread runs at once, from any other thread it is
 * posted to the main looper.
 */
object GiftChatConverter {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun runOnUiThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post(block)
        }
    }

    @JvmStatic
    fun runOnMainThread(block: () -> Unit) = runOnUiThread(block)
}
