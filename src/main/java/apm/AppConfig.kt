package apm

/**
 * APM Insight application id, crash token and the monitors ApmAgent switches on at start.
 */
object AppConfig {
    const val aid = "APM_AID_PLACEHOLDER"
    const val token = "APM_TOKEN_PLACEHOLDER"

    const val blockDetect = true
    const val seriousBlockDetect = true
    const val fpsMonitor = true
    const val webViewMonitor = true
    const val memoryMonitor = true
    const val batteryMonitor = true
    const val cpuMonitor = true
    const val logRecovery = true
}
