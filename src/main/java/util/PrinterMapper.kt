package util

import core.Printer

object PrinterMapper {
    /** Calls [block] with each line of [text] split at [separator]; empty lines included. */
    fun splitLines(text: String, separator: Char, block: (String) -> Unit) {
        for (line in text.split(separator)) {
            block(line)
        }
    }

    /** The printers by their tags, in the given order; a later printer replaces an earlier one of the same tag. */
    fun toTagMap(printers: Array<out Printer<*>>): Map<String, Printer<*>> = printers.associateBy { it.tag }
}
