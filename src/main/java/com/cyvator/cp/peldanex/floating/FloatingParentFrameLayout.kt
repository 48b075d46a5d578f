/*
 * Makes a FrameLayout that drags the window holding it. The owner hands it the WindowManager and
 * the window's layout params. Each move rewrites params.x and params.y from the finger's travel
 * since the press. Without params, touches fall back to normal FrameLayout handling.
 */
package com.cyvator.cp.peldanex.floating

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * The floating room window's root: dragging it moves the window it is added to. A touch that does
 * not move past the touch slop stays a tap for the children.
 */
class FloatingParentFrameLayout(context: Context) : FrameLayout(context) {

    private var windowParams: WindowManager.LayoutParams? = null
    private var windowManager: WindowManager? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Raw screen coordinates are used because this view moves with the window, so view-local
     * coordinates would shift under the finger.
     */
    private var downRawX = 0f
    private var downRawY = 0f
    private var downX = 0
    private var downY = 0
    private var dragging = false

    fun setWindowParams(params: WindowManager.LayoutParams) {
        windowParams = params
    }

    fun setWindowManager(manager: WindowManager) {
        windowManager = manager
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = ev.rawX
                downRawY = ev.rawY
                downX = windowParams?.x ?: 0
                downY = windowParams?.y ?: 0
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                // The gesture is taken from the children only once it passes the touch slop, so
                // shorter moves stay taps.
                if (abs(ev.rawX - downRawX) > touchSlop || abs(ev.rawY - downRawY) > touchSlop) {
                    dragging = true
                }
            }
        }
        return dragging
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val params = windowParams ?: return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // For example, a press at rawX 100 with the window at x 50, followed by a move to
                // rawX 130, puts the window at x 80.
                params.x = downX + (event.rawX - downRawX).toInt()
                params.y = downY + (event.rawY - downRawY).toInt()
                // WindowManager throws when asked to update a view it does not hold, so a move
                // after removal only changes the params.
                if (isAttachedToWindow) {
                    windowManager?.updateViewLayout(this, params)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = false
        }
        return true
    }
}
