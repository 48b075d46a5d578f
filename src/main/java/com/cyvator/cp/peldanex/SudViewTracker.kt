package com.cyvator.cp.peldanex

import android.view.View
import android.view.ViewParent
import app.log.AppLogger

/** Follows the room's Sud game view: logs each one shown and the parent it was taken from. */
class SudViewTracker {
    fun track(view: View?, parent: ViewParent?) {
        AppLogger.log("PeldaNex", "sud view $view from $parent")
    }
}
