package com.gartano.cp.room.guradmanager

import com.gartano.cp.webservice.bean.guard.GuardUserEntity

/**
 * UI state for the guard list screen.
 */
data class GuardListUiState(
    /** Active guard entry, or `null` if there is none. */
    val current: GuardUserEntity?,
    /** List of upcoming guard entries (may be empty). */
    val future: List<GuardUserEntity> = emptyList(),
    /** Toast message to show, if any. */
    val toastMsg: String? = null,
) {
    /** True when there is a current guard or at least one upcoming guard. */
    val hasContent: Boolean = current != null || future.isNotEmpty()
}
