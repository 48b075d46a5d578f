package app.setting

import com.gartano.cp.common.util.PreferenceStore

/** Whether log mode is on; it is kept in the preferences once switched on. */
data class LogModeSource(private val on: Boolean) {
    fun isLogMode(): Boolean = on

    fun isLogModeOn(): Boolean = on

    companion object {
        private const val KEY = "key_log_mode"

        fun stored(): LogModeSource = LogModeSource(PreferenceStore.getBoolean(KEY, false))

        fun switchOn(): LogModeSource {
            PreferenceStore.putBoolean(KEY, true)
            return LogModeSource(true)
        }
    }
}
