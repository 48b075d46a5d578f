package callback

/**
 * The live room's host as the seat area sees it: opens a room panel (the gift panel, a date-play
 * panel) for the given users, applies for a seat, and opens a schema tapped on a seat decoration.
 */
interface CompereHost {
    fun openPanel(name: String, uids: List<String>, sourceFrom: String)
    /** [index]: the seat asked for, from 0. */
    fun onApply(index: Int)
    fun openSchema(url: String)
}
