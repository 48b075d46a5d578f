/*
 * Global logging entry point that passes each message to every printer in the group installed by
 * setPrinters. Levels are plain ints from 2 for verbose up to 6 for error, and the thread, stack
 * and time flags are always false. Until setPrinters runs, every log call does nothing and
 * getPrinter returns null.
 */
package logger

import printer.Printer

object Logger2 {
    private var printer: PrinterGroup<in Printer<*>>? = null

    @JvmStatic
    fun debug(tag: String?, message: String?) {
        printer?.print(3, false, false, false, tag, message)
    }

    @JvmStatic
    fun error(tag: String?, message: String?) {
        printer?.print(6, false, false, false, tag, message)
    }

    @JvmStatic
    fun getPrinter(tag: String): Printer<*>? = printer?.getPrinter(tag)

    @JvmStatic
    fun info(tag: String?, message: String?) {
        printer?.print(4, false, false, false, tag, message)
    }

    @JvmStatic
    fun setPrinters(vararg printers: Printer<*>) {
        // Replaces the whole group on each call, dropping the printers set earlier.
        printer = PrinterGroup(*printers)
    }

    @JvmStatic
    fun verbose(tag: String?, message: String?) {
        printer?.print(2, false, false, false, tag, message)
    }

    @JvmStatic
    fun warn(tag: String?, message: String?) {
        printer?.print(5, false, false, false, tag, message)
    }
}
