package model

import com.gartano.cp.webservice.bean.Mode

/** The room modes offered when creating or editing a room; mode() is the one ticked. */
class GuardListUiState(val modes: List<Mode>) {
    fun mode(): Mode? = modes.firstOrNull { it.isSelected }

    fun select(mode: String) = modes.forEach { it.isSelected = it.mode == mode }
}
