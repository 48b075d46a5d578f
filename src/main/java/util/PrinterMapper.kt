package util

object PrinterMapper {
    /** Calls [block] with each line of [text] split at [separator]; empty lines included. */
    fun splitLines(text: String, separator: Char, block: (String) -> Unit) {
        for (line in text.split(separator)) {
            block(line)
        }
    }
}
