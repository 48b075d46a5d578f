package app.upload

/** File info of a log file: "log" carries the time the info was built. */
class TimestampedInfo(val log: LogAttr) : FileInfo() {
    override fun toString(): String {
        return "TimestampedInfo(log=$log)"
    }
}
