/*
 * Applies each emitted height to the fragment's comment container, making it visible and then
 * asking it to lay out again.
 */
package com.cyvator.cp.peldanex

import android.util.Log
import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.yield

internal class HeightCollector(
    private val fragment: PeldaNexFragment,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        emitHeight(value)
    }

    suspend fun emitHeight(height: Int) {
        Log.d("CommentHeight", "heightFinal:$height")
        val container = PeldaNexFragment.binding(fragment).roomCommentContainer
        container.visibility = View.VISIBLE
        // The existing params object is changed in place, so nothing updates on screen until
        // requestLayout runs.
        container.layoutParams.height = height
        // Suspend once before asking the container to lay out again
        yield()
        container.requestLayout()
    }
}
