package util

/** A StringBuilder started with the given text. */
object StringBuilders {
    @JvmStatic
    fun newBuilder(start: String): StringBuilder = StringBuilder(start)
}
