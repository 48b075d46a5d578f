package app.util

import android.content.Context
import android.os.Build
import com.gartano.cp.common.util.AppEnvironment
import java.io.File

object DeviceInfo {
    /** The device model, e.g. "Pixel 7". */
    @JvmStatic
    val model: String
        get() = Build.MODEL ?: ""

    /** The app's device id as held in AppEnvironment (the Finder id once it has arrived). */
    @JvmStatic
    fun getDeviceId(): String = AppEnvironment.get().deviceId
}

/**
 * Directory for the RTC engine's own log files, under the app's files directory; created on first
 * use.
 */
fun Context.rtcEngineLogDir(): File =
    File(filesDir, "rtc_log").apply { mkdirs() }
