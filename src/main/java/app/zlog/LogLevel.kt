/*
 * Converts between android.util.Log priorities and xlog levels, in both directions.
 */
package app.zlog

import android.util.Log
import com.tencent.mars.xlog.Xlog.LEVEL_ALL
import com.tencent.mars.xlog.Xlog.LEVEL_DEBUG
import com.tencent.mars.xlog.Xlog.LEVEL_ERROR
import com.tencent.mars.xlog.Xlog.LEVEL_FATAL
import com.tencent.mars.xlog.Xlog.LEVEL_INFO
import com.tencent.mars.xlog.Xlog.LEVEL_NONE
import com.tencent.mars.xlog.Xlog.LEVEL_VERBOSE
import com.tencent.mars.xlog.Xlog.LEVEL_WARNING

/**
 * Maps each Log priority to its xlog counterpart, with ASSERT becoming LEVEL_FATAL. LEVEL_ALL
 * passes through unchanged and the literal 100 becomes LEVEL_NONE. Any other value, for example
 * 42, falls back to LEVEL_DEBUG.
 */
fun Int.toXlogLevel(): Int {
    return when (this) {
        Log.ERROR -> LEVEL_ERROR
        Log.WARN -> LEVEL_WARNING
        Log.INFO -> LEVEL_INFO
        Log.DEBUG -> LEVEL_DEBUG
        Log.VERBOSE -> LEVEL_VERBOSE
        Log.ASSERT -> LEVEL_FATAL
        LEVEL_ALL -> LEVEL_ALL
        100 -> LEVEL_NONE
        else -> LEVEL_DEBUG
    }
}

/**
 * The android.util.Log priority for a level, clamped to VERBOSE..ASSERT.
 */
fun Int.toPriority(): Int = coerceIn(Log.VERBOSE, Log.ASSERT)
