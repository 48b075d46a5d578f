package com.gartano.cp.common.util

/**
 * List helpers that return new lists, for StateFlow updates.
 */
object ListUtils {
    /**
     * Replaces the first element equal to [value] with it, or appends it when none is equal.
     */
    @JvmStatic
    fun <T> upsert(list: List<T>, value: T): List<T> {
        val result = list.toMutableList()
        val index = result.indexOf(value)
        if (index >= 0) {
            result[index] = value
        } else {
            result.add(value)
        }
        return result
    }
}
