package com.gartano.cp.common.util

import android.os.Build

object DeviceInfo {
    /** The device's model name, e.g. "Pixel 7". */
    @JvmStatic
    val model: String
        get() = Build.MODEL ?: ""

    /** The app's device id as held in AppEnvironment (the Finder id once it has arrived). */
    @JvmStatic
    fun getDeviceId(): String = AppEnvironment.get().deviceId
}
