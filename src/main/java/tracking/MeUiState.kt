package tracking

import finder.Finder

/** The room's event tracking: an event by its name (to Finder). */
object MeUiState {
    val instance get() = this

    fun track(event: String) = Finder.trackEventName(event)
}
