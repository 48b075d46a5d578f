/*
 * A vertical list that decides, on each touch event, whether its parent may intercept the gesture.
 * Down blocks the parent, move hands mostly horizontal drags past touch slop back to it, and up or
 * cancel releases the block. The layout manager is attached when the view joins a window.
 */
package com.elnoro.app.room

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SlidingRecyclerView : RecyclerView {
    /**
     * Lazy, so one manager is created and reused across repeated attaches.
     */
    private val linearLayoutManager by lazy { LinearLayoutManager(context, VERTICAL, false) }
    private var downX = 0f
    private var downY = 0f
    private var touchSlop = 0
    private var dragging = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        init()
    }

    private fun init() {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                dragging = true
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val moveX = ev.x
                val moveY = ev.y
                val dx = moveX - downX
                val dy = moveY - downY
                // a mainly horizontal move lets the parent intercept
                val shouldDisableParentHandle = !(Math.abs(dx) > this.touchSlop && Math.abs(dy) < this.touchSlop)
                // With a slop of 16: dx 40, dy 5 gives false, so the parent may take the swipe; dx
                // 40, dy 20 gives true and the list keeps it.
                parent.requestDisallowInterceptTouchEvent(shouldDisableParentHandle)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }

        // The event always reaches the list's own handling; only the parent's interception
        // changes.
        return super.dispatchTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        layoutManager = linearLayoutManager


    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()


    }
}
