/*
 * Holds a single long time value for a log attribute.
 */
package app.upload

data class LogAttr(
    val time: Long,
)
