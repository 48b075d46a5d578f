/*
 * Satisfies the Printer contract for a FileConfig but ignores every print call, so nothing it
 * receives is written anywhere.
 */
package app.zlog

import core.Printer
import log.config.FileConfig

class SilentPrinter(
    override val tag: String,
    private val config: FileConfig,
) : Printer<FileConfig> {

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
