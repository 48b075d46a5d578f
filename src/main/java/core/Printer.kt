package core

/**
 * One log output (logcat, file, ...) named by [tag]. [level] is an android.util.Log priority;
 * [withStack] appends the caller's stack, [split] writes each line of the message separately,
 * [async] hands the write to the log thread. A null [tag] means the printer's configured tag.
 */
interface Printer<C : PrinterConfig> {
    val tag: String

    fun print(
        level: Int,
        withStack: Boolean,
        split: Boolean,
        async: Boolean,
        tag: String?,
        msg: String?,
    )
}
