package util

import log.depth.DepthMethod

/**
 * Stack traces for log entries, taken from the calling thread with the logging frames left out.
 */
object TraceUtils {
    private val LOGGING_PREFIXES = arrayOf(
        "java.lang.Thread", "dalvik.system.VMStack", "util.TraceUtils", "app.zlog.", "app.log.",
        "com.gartano.cp.common.util.Logger", "async.",
    )

    private fun isLoggingFrame(element: StackTraceElement): Boolean =
        LOGGING_PREFIXES.any { element.className.startsWith(it) }

    /**
     * The frames above the logging code, less [DepthMethod.start] frames at the head and
     * [DepthMethod.end] frames at the tail.
     */
    fun stackTrace(depth: DepthMethod): Array<StackTraceElement> {
        val frames = Thread.currentThread().stackTrace.dropWhile { isLoggingFrame(it) }
        val from = depth.start.coerceIn(0, frames.size)
        val to = (frames.size - depth.end).coerceIn(from, frames.size)
        return frames.subList(from, to).toTypedArray()
    }

    /** As [stackTrace]; [onFirst] gets the first frame when there is one. */
    fun stackTrace(depth: DepthMethod, onFirst: (StackTraceElement) -> Unit): Array<StackTraceElement> {
        val frames = stackTrace(depth)
        frames.firstOrNull()?.let(onFirst)
        return frames
    }

    /** One "\tat frame" line per frame. */
    fun format(stack: Array<StackTraceElement>): String =
        stack.joinToString("\n") { "\tat $it" }

    /**
     * The frame that called into the logger: the one after the last frame [isLogger] accepts, or
     * else the first frame outside the logging code.
     */
    fun findCaller(
        stack: Array<StackTraceElement>,
        isLogger: (StackTraceElement) -> Boolean
    ): StackTraceElement {
        val last = stack.indexOfLast(isLogger)
        if (last >= 0 && last + 1 < stack.size) {
            return stack[last + 1]
        }
        return stack.firstOrNull { !isLoggingFrame(it) } ?: stack.last()
    }
}
