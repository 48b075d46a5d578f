/*
 * Immutable snapshot of the bottom bar, rebuilt by the view model on every input change.
 */
package com.gartano.cp.room.bottom

data class BottomUiState(
    val textHint: String = "",
    val hasApply: Boolean = false,
    val micStatus: BottomMicStatus = BottomMicStatus(),
    val hasExpireItemState: Boolean = false,
    val msgNum:String = "",
    val showWan:Boolean = false,
    val showMaixu:Boolean = false,
) {
    /**
     * Copies of the mic flags, read once from micStatus when the state is constructed.
     */
    val hasMic = micStatus.hasMic
    val audioOn = micStatus.audioOn
}
