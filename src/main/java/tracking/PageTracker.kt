package tracking

import android.os.SystemClock
import app.log.AppLogger

/**
 * Times how long a page is shown, from onPageStart to onPageEnd.
 */
object PageTracker {
    private val starts = HashMap<String, Long>()

    fun onPageStart(page: String) {
        synchronized(starts) { starts[page] = SystemClock.elapsedRealtime() }
    }

    fun onPageEnd(page: String) {
        val start = synchronized(starts) { starts.remove(page) } ?: return
        AppLogger.log("PageTracker", "$page shown ${SystemClock.elapsedRealtime() - start} ms")
    }
}
