package listener

import androidx.fragment.app.Fragment

/**
 * The live room's host as the top bar and the user card see it: shows a user's card, closes a
 * card fragment, and takes a user chosen on a card (or a card closed for them).
 */
interface PageActionListener {
    fun showUserCard(uid: String) {}
    fun removeFragment(fragment: Fragment)
    fun onUserSelected(uid: String)
    fun onUserDismissed(uid: String)
}
