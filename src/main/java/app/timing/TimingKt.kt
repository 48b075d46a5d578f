/*
 * Converts a Duration into a clamped millisecond count and suspends the calling coroutine for that
 * long.
 */
package app.timing

import kotlinx.coroutines.delay
import java.time.Duration
import java.time.temporal.ChronoUnit

/**
 * 安全地将 Duration 转换为毫秒长整型，超出范围时取 Long.MAX_VALUE
 */
private fun Duration.toSafeMillis(): Long {
    return when {
        this <= Duration.ZERO -> 0L
        // Any positive wait up to one millisecond becomes 1 rather than 0.
        this <= ChronoUnit.MILLIS.duration -> 1L
        // Past Long.MAX_VALUE ms (9223372036854775 s plus 807 ms), toMillis would throw
        // ArithmeticException, so the value is clamped.
        seconds >= Long.MAX_VALUE / 1000 &&
                (seconds != Long.MAX_VALUE / 1000 || nano >= 807_000_000) -> Long.MAX_VALUE

        else -> this.toMillis()
    }
}

/**
 * 按 Duration 挂起等待
 */
suspend fun Duration.delayFor() {
    delay(toSafeMillis())
}
