/*
 * Holds printers keyed by tag, in the order PrinterMapper.toTagMap gives them, and sends each
 * print call to all of them. Only withStack is passed on; split and async are always false, and
 * withThread and withTime are accepted but never forwarded.
 */
package logger

import printer.Printer
import util.PrinterMapper

class PrinterGroup<T : Printer<*>>(vararg printers: T) {
    private val printersByTag: MutableMap<String, Printer<*>> = LinkedHashMap()

    init {
        printersByTag.putAll(PrinterMapper.toTagMap(printers))
    }

    fun print(
        level: Int,
        withThread: Boolean = false,
        withStack: Boolean = false,
        withTime: Boolean = false,
        tag: String? = null,
        message: String? = null
    ) {
        for (printer in printersByTag.values) {
            printer.print(
                level = level,
                withStack = withStack,
                split = false,
                async = false,
                tag = tag,
                msg = message
            )
        }
    }

    /**
     * Returns null for a tag that no printer was mapped to.
     */
    fun getPrinter(tag: String): Printer<*>? = printersByTag[tag]
}
