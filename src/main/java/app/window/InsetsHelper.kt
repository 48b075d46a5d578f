/*
 * Records the top system-bar inset of a window in a process-wide field, and makes sure an insets
 * pass is requested even if the view is not yet attached. Callers run observeTopInset once with
 * any view of the window, then read top after insets have been dispatched.
 */
package app.window

import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object InsetsHelper {

    /**
     * Stays 0 until the first insets dispatch reaches the listener; a later observeTopInset on
     * another window overwrites it.
     */
    private var topInset = 0

    @JvmStatic
    val top: Int
        get() = topInset

    @JvmStatic
    fun observeTopInset(view: View) {
        val rootView = view.rootView

        // 注册监听器，记录系统栏顶部高度
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, insets ->
            topInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            // Returning the insets unconsumed lets the root's children still receive them.
            insets
        }

        requestInsetsWhenReady(rootView)
    }

    /**
     * 请求分发 Insets；View 尚未附着到窗口时，等到首次绘制前再请求
     */
    @JvmStatic
    fun requestInsetsWhenReady(view: View) {
        if (view.isAttachedToWindow) {
            // 已经附着在窗口上，直接请求分发 Insets
            ViewCompat.requestApplyInsets(view)
        } else {
            // 使用 PreDrawListener 等待第一次绘制前的信号
            view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // 只需要通知一次
                    view.viewTreeObserver.removeOnPreDrawListener(this)
                    ViewCompat.requestApplyInsets(view)
                    return true
                }
            })
        }
    }
}
