package com.gartano.cp.gift.viewmodel

/**
 * One-off instructions from the panel's view model to its views.
 */
sealed class GiftEvent {
    /** The combo ended: the combo button gives way to the send controls. */
    object HideCombo : GiftEvent()
}
