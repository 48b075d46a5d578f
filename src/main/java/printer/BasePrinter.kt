package printer

import core.Printer

/** A printer plugged into a configuration (BaseConfig.printers). */
typealias BasePrinter = Printer<*>
