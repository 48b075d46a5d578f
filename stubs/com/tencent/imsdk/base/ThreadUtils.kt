// Stand-in for the Tencent IM SDK's com.tencent.imsdk.base.ThreadUtils (imsdk-plus is not served):
// only runOnUiThread, which posts to the main looper.
package com.tencent.imsdk.base

import android.os.Handler
import android.os.Looper

object ThreadUtils {
    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    fun runOnUiThread(task: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else main.post(task)
    }
}
