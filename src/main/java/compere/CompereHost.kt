package compere

import androidx.fragment.app.Fragment

/**
 * The live room's host as the compere search sheet and the room's manager panels (seat manager,
 * play-mode switcher, energy manager) see it: closes the search sheet after a compere was added or
 * on back, and dismisses a panel that is done; [layoutMode] is the room's seat layout.
 */
interface CompereHost {
    fun closeSearch()
    fun dismissFragment(fragment: Fragment)
    val layoutMode: String
}
