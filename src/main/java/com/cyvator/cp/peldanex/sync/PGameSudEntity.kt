/*
 * Sync payload that exposes its detail's mg_id as a Long.
 */
package com.cyvator.cp.peldanex.sync

data class PGameSudEntity(val detail: PGameSudDetail?) : SyncBean() {

    /**
     * Null when detail or mg_id is missing or not numeric, e.g. "12a".
     */
    val mgId: Long?
        get() = detail?.mg_id?.toLongOrNull()
}
