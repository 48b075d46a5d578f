package compere

/**
 * The live room's host as the compere search sheet sees it: closes the sheet after a compere was
 * added or on back.
 */
interface CompereHost {
    fun closeSearch()
}
