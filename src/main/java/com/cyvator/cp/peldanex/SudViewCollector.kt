/*
 * Places the game's current view in the room's container, or empties the container when the view
 * is null, after reporting the view and its old parent to the tracker.
 */
package com.cyvator.cp.peldanex

import android.view.View
import android.view.ViewGroup

internal class SudViewCollector(
    private val fragment: PeldaNexFragment
) : androidx.lifecycle.Observer<View?> {
    override fun onChanged(view: View?) {
        // The parent is read before the view is detached, so the tracker receives where the view
        // was.
        fragment.sudViewTracker.track(view, view?.parent)
        if (view == null) {
            fragment.binding.sudContainer.removeAllViews()
        } else {
            // A view can only have one parent, so detach it before re-adding
            (view.parent as? ViewGroup)?.removeView(view)
            fragment.binding.sudContainer.removeAllViews()
            fragment.binding.sudContainer.addView(
                view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }
}
