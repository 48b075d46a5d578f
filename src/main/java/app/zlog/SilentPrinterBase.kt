/*
 * Open Printer for any PrinterConfig whose print ignores every call; LogcatPrinter takes one as
 * its default defPrinter.
 */
package app.zlog

import core.Printer
import core.PrinterConfig

open class SilentPrinterBase(
    override val tag: String,
    private val config: PrinterConfig,
) : Printer<PrinterConfig> {

    override fun print(
        level: Int,
        withStack: Boolean,
        split: Boolean,
        async: Boolean,
        tag: String?,
        msg: String?,
    ) {
        /* do nothing */
    }
}
