package app.event

/**
 * Events the app's screens send each other through [EventFlow].
 */
sealed class AppEvent {
    /** A recharge page closed; isDialog tells the dialog variant from the full-screen one. */
    data class PaymentCloseEvent(val isDialog: Boolean) : AppEvent()

    /** A moment was published (or failed to be). */
    data class DynamicPublishEvent(val success: Boolean) : AppEvent()

    /** Open the room's gift panel ([type] gift, package or play), at a category and gift if given. */
    data class OpenGiftPanelEvent(val type: String, val from: String?, val categoryId: String?, val itemId: String?) : AppEvent()
}
