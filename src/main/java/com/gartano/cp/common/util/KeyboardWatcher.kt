package com.gartano.cp.common.util

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Watches the visible frame of a view's window: when more than a quarter of the root view is
 * covered from below, the soft keyboard is taken as shown with that height in px. The listener
 * hears each change once: onKeyboardShow on open or height change, onKeyboardHide on close.
 */
object KeyboardWatcher {

    interface KeyboardListener {
        fun onKeyboardShow(keyboardHeight: Int)
        fun onKeyboardHide(keyboardHeight: Int)
    }

    @JvmStatic
    fun watch(view: View, listener: KeyboardListener) {
        val root = view.rootView
        var lastHeight = 0
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val frame = Rect()
            root.getWindowVisibleDisplayFrame(frame)
            val covered = root.height - frame.bottom
            val height = if (covered > root.height / 4) covered else 0
            if (height != lastHeight) {
                val previous = lastHeight
                lastHeight = height
                if (height > 0) {
                    listener.onKeyboardShow(height)
                } else {
                    listener.onKeyboardHide(previous)
                }
            }
        }
        root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        // Stops watching once the view leaves its window.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                root.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
                v.removeOnAttachStateChangeListener(this)
            }
        })
    }

    @JvmStatic
    fun attach(view: View, listener: KeyboardListener) = watch(view, listener)
}
