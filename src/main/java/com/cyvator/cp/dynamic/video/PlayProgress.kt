/*
 * Pairs a playback position with its total length, both as plain Ints.
 */
package com.cyvator.cp.dynamic.video

data class PlayProgress(
    val total: Int,
    val progress: Int
)
