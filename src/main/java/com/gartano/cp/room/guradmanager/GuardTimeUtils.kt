package com.gartano.cp.room.guradmanager

import com.gartano.cp.webservice.bean.guard.GuardUserEntity
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.time.temporal.ChronoUnit

/**
 * Helpers for working with guard active-period timestamps.
 *
 * `start_at` / `end_at` are parsed as an ISO local date and an ISO local time
 * separated by a space.
 */
private val DATE_TIME_FORMATTER: DateTimeFormatter =
    DateTimeFormatterBuilder()
        .parseCaseInsensitive()
        .append(DateTimeFormatter.ISO_LOCAL_DATE)
        .appendLiteral(' ')
        .append(DateTimeFormatter.ISO_LOCAL_TIME)
        .toFormatter()

/** Returns the first entry that is active right now, or `null`; entries with unparsable times are skipped. */
fun List<GuardUserEntity>.findActiveGuard(): GuardUserEntity? {
    // Read the clock once so every entry is checked against the same instant.
    val now = LocalDateTime.now()
    return firstOrNull { entity ->
        try {
            val start = LocalDateTime.parse(entity.start_at, DATE_TIME_FORMATTER)
            val end = LocalDateTime.parse(entity.end_at, DATE_TIME_FORMATTER)
            // Both bounds are exclusive: with start 10:00:00 and now 10:00:00, the entry is not
            // active.
            now.isAfter(start) && now.isBefore(end)
        } catch (_: Exception) {
            false
        }
    }
}

/** Returns the remaining lifetime of this entry in seconds (never negative). */
fun GuardUserEntity.remainingSeconds(): Long {
    val now = LocalDateTime.now()
    // Unlike findActiveGuard, an unparsable end_at throws here instead of being skipped.
    val end = LocalDateTime.parse(end_at, DATE_TIME_FORMATTER)
    return ChronoUnit.SECONDS.between(now, end).coerceAtLeast(0)
}
