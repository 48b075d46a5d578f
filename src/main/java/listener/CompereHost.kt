package listener

/**
 * The live room's host as the top bar sees it: shows the room's details, the audience list, and
 * opens a page by its url.
 */
interface CompereHost {
    fun showRoomDetail(roomId: String)
    fun switchMicroSequence()
    fun openUrl(url: String)
}
