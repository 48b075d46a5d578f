package log.config

import core.PrinterConfig

/** Base type of the log configurations (logcat and file). */
interface Config : PrinterConfig
