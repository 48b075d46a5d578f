package settings

import config.AppConfig

/**
 * Process-wide settings filled at start-up (PlayerBootstrap).
 */
object AppSettings {
    var appConfig: AppConfig? = null
}
