package app.rtc

/**
 * Holds the RTC configuration set at start-up: the engine app id and the engine log directory.
 */
object CpRtcEngineManager {
    var appId: String = ""
        private set

    var logDir: String = ""
        private set

    fun initConfig(appId: String, logDir: String) {
        this.appId = appId
        this.logDir = logDir
    }
}
