package printer

/** The log output type under the name the logger facade imports it by. */
typealias Printer<C> = core.Printer<C>
