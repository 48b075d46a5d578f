/*
 * Models search outcomes; SearchResult keeps its fields private and exposes only success, through
 * isSuccess.
 */
package com.gartano.cp.room.comperemanager

sealed class SearchState {

    data class SearchResult(
        private val success: Boolean,
        private val errmsg: String?
    ) : SearchState() {

        fun isSuccess(): Boolean {
            return success
        }
    }
}
