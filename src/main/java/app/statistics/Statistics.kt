package app.statistics

import android.content.Context

/**
 * 埋点统计: keeps the statistics configuration given at start-up (app key, version, app secret,
 * root name and two optional values).
 */
object Statistics {
    var appKey: String = ""
        private set
    var version: String = ""
        private set
    var appSecret: String = ""
        private set
    var root: String = ""
        private set
    var extra1: String = ""
        private set
    var extra2: String = ""
        private set
    var initialized: Boolean = false
        private set

    fun init(
        context: Context,
        appKey: String,
        version: String,
        appSecret: String,
        root: String,
        extra1: String,
        extra2: String,
    ) {
        this.appKey = appKey
        this.version = version
        this.appSecret = appSecret
        this.root = root
        this.extra1 = extra1
        this.extra2 = extra2
        initialized = true
    }
}
