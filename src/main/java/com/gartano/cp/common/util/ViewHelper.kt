/*
 * Opens and closes the soft keyboard through InputMethodManager. Hiding needs only a window token.
 * Showing needs a focused view, so the show methods request focus first.
 */
package com.gartano.cp.common.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager

/**
 * Soft keyboard show/hide for a view, a window or an activity.
 */
object ViewHelper {

    private fun imm(context: Context): InputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    /** Hides the keyboard opened for the window that holds [view]. */
    @JvmStatic
    fun hideKeyboard(view: View) {
        imm(view.context).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** A null view does nothing. */
    @JvmStatic
    fun hideKeyboard(context: Context, view: View?) {
        view ?: return
        imm(context).hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity, window: Window) {
        // Falls back to the decor view when nothing has focus; both belong to the same window, so
        // either token hides that window's keyboard.
        val focused = window.currentFocus ?: window.decorView
        imm(activity).hideSoftInputFromWindow(focused.windowToken, 0)
    }

    @JvmStatic
    fun hideKeyboardFrom(view: View) = hideKeyboard(view)

    @JvmStatic
    fun hideKeyboardFromView(view: View) = hideKeyboard(view)

    @JvmStatic
    fun hideKeyboardFromWindow(activity: Activity, window: Window) = hideKeyboard(activity, window)

    /**
     * Uses the activity's own window, so that window's focused view, or else its decor view,
     * supplies the token.
     */
    @JvmStatic
    fun hideKeyboardForActivity(activity: Activity) = hideKeyboard(activity, activity.window)

    @JvmStatic
    fun hideSoftInput(activity: Activity) = hideKeyboard(activity, activity.window)

    /** Focuses [view] and opens the keyboard for it. */
    @JvmStatic
    fun showKeyboard(view: View) {
        // Focus comes first because the input method serves only the focused view, so showing for
        // an unfocused view has no effect.
        view.requestFocus()
        // SHOW_IMPLICIT marks the request as not coming directly from the user, so the system may
        // leave the keyboard hidden.
        imm(view.context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun showSoftInput(context: Context, view: View) {
        view.requestFocus()
        // Same as showKeyboard, but the InputMethodManager comes from the given context.
        imm(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
