/*
 * Callbacks that search result rows use to report user, follow and room taps.
 */
package search.result

interface SearchItemListener {
    fun onUserClick(uid: String)
    fun onFollowClick(position: Int, uid: String)
    fun onRoomClick(roomId: Int, uid: String)
}
