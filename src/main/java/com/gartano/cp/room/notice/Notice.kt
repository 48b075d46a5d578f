/*
 * Sealed base for notices; weight defaults to 0 unless overridden.
 */
package com.gartano.cp.room.notice

sealed class Notice {
    open val weight: Int? = 0
}
