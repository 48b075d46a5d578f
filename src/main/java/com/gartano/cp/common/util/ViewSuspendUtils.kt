/*
 * Turns a one-shot layout callback into a suspend call: the coroutine resumes on the view's next
 * layout change, and the listener is removed whether it fires or the coroutine is cancelled.
 */
package com.gartano.cp.common.util

import android.view.View
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Suspends until the view's next layout pass.
 */
object ViewSuspendUtils {

    suspend fun waitForLayout(view: View) {
        // If the view never lays out again, this suspends until cancelled.
        suspendCancellableCoroutine { cont ->
            val listener = object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // Removed before resuming so that later layouts do not call back.
                    v.removeOnLayoutChangeListener(this)
                    // Skips resuming once the coroutine has been cancelled.
                    if (cont.isActive) cont.resume(Unit)
                }
            }
            view.addOnLayoutChangeListener(listener)
            cont.invokeOnCancellation { view.removeOnLayoutChangeListener(listener) }
        }
    }

    suspend fun awaitLayout(view: View) = waitForLayout(view)
}
