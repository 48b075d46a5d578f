package callback

/** The live room's host as the seat area sees it: shows a seated user's card. */
interface PageActionListener {
    fun showUserProfile(uid: String)
}
