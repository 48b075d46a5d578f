package core

/** The configuration a [Printer] is built from. */
interface PrinterConfig
