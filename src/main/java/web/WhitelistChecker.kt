package web

import android.net.Uri

/**
 * Which URLs a WebView of the app may load itself, and which go to another app.
 */
object WhitelistChecker {
    private val hosts = listOf("socialapp.example", "app.example", "localhost", "127.0.0.1", "10.0.2.2")

    fun isInWhitelist(url: String?): Boolean {
        val host = Uri.parse(url ?: return false).host ?: return false
        return hosts.any { host == it || host.endsWith(".$it") }
    }

    /** Any scheme a WebView cannot show (market://, weixin://, tel:, …). */
    fun shouldOpenExternally(url: String?): Boolean {
        val scheme = Uri.parse(url ?: return false).scheme ?: return false
        return scheme !in listOf("http", "https", "about", "javascript", "file", "data")
    }
}
