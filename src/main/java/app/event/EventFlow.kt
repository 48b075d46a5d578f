package app.event

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The app-wide event bus: events are sent without suspending and reach the collectors active then.
 */
object EventFlow {
    private val events = MutableSharedFlow<AppEvent>(extraBufferCapacity = 64)
    val flow: SharedFlow<AppEvent> get() = events

    fun onEvent(event: AppEvent) {
        events.tryEmit(event)
    }
}
