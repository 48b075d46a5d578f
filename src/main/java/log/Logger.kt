/*
 * Sends info lines straight to logcat; no filtering or file output happens here.
 */
package log

import android.util.Log

object Logger {
    @JvmStatic
    fun i(tag: String, content: String) {
        Log.i(tag, content)
    }
}
