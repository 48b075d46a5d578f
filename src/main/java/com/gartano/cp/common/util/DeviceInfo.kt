package com.gartano.cp.common.util

import android.os.Build

object DeviceInfo {
    /** The device's model name, e.g. "Pixel 7". */
    @JvmStatic
    val model: String
        get() = Build.MODEL ?: ""
}
