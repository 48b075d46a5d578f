package section

/** The search list's section header is the list's title row, [model.CustomizeItem]. */
typealias SearchSectionTitle = model.CustomizeItem
