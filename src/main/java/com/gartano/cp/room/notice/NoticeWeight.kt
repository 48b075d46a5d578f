/*
 * Turns a notice's total text length into a display time in whole milliseconds.
 */
package com.gartano.cp.room.notice

/**
 * 根据文字总长度计算展示时长（毫秒），限制在4~120秒之间
 */
fun Notice.toWeightMillis(): Int {
    val seconds = when (this) {
        is SimpleNotice -> ((14f * textLength - 200) / 30)
            .coerceIn(4f, 120f)
        is RoomWeightNotice -> ((14f * textLength - 200) / 30)
            .coerceIn(4f, 120f)
    }
    // For example, length 50 gives (700-200)/30 ≈ 16.7 s, which truncates to 16000 ms.
    val milliseconds = seconds.toInt() * 1000
    return milliseconds
}
