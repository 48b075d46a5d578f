package com.gartano.cp.room.guradmanager

data class UiState(
    val searchId: String = "",
    val searchResult: GuardItem? = null,
    val isAddSuccess: Boolean = false,
    val toastMsg: String? = null
) {
    /**
     * Computed once in the constructor; copy() with a new searchId recomputes it.
     */
    val searchNotBlank: Boolean = searchId.isNotBlank()

    // A search was entered but has no result yet
    val searchPending: Boolean = searchNotBlank && searchResult == null
}
