package ui

import android.view.View

/** Shows and hides the room's Sud game area. */
object SudViewVisibility {
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    fun hide(view: View) {
        view.visibility = View.GONE
    }
}
