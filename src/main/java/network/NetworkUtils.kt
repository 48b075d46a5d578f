/*
 * Names the transport of the active network by reading ConnectivityManager capabilities.
 */
package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkUtils {
    /** "wifi", "mobile", "ethernet" or "none", as sent in the "network" request parameter. */
    @JvmStatic
    fun getNetworkType(context: Context): String {
        // A missing connectivity service reads as none.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return "none"
        // With no active network the capabilities are null, which also gives none.
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return "none"
        // Wi-Fi is checked first, so a network with both Wi-Fi and cellular reads as wifi; any
        // other transport alone falls to none.
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "none"
        }
    }
}
