package about

import androidx.lifecycle.ViewModel
import app.setting.LogModeSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The about page's state: whether log mode is on. */
class MeUiState : ViewModel() {
    private val logMode = MutableStateFlow<LogModeSource?>(LogModeSource.stored())

    fun logModeState(): StateFlow<LogModeSource?> = logMode

    fun enableLogMode() {
        logMode.value = LogModeSource.switchOn()
    }
}
