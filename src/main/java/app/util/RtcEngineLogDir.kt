package app.util

import android.content.Context
import java.io.File

/**
 * Directory for the RTC engine's own log files, under the app's files directory; created on first
 * use.
 */
fun Context.rtcEngineLogDir(): File =
    File(filesDir, "rtc_log").apply { mkdirs() }
