package com.gartano.cp.apply

/** Where the user stands with the mic queue: host (on a seat), applied and waiting, or neither. */
enum class ApplyState {
    HOST, APPLIED, NOT_APPLIED;

    fun canApply(): Boolean = this == NOT_APPLIED

    fun canCancel(): Boolean = this == APPLIED
}
