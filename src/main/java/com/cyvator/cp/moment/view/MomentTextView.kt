/*
 * Shows a moment's rich text in Compose with an expanded flag that the text's expand callback sets
 * to true. The flag lives in a StateFlow outside the composition, so it outlives each setContent
 * call, and detaching from the window resets it to collapsed.
 */
package com.cyvator.cp.moment.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.ui.binding.MomentTextBinding
import com.gartano.cp.webservice.bean.feed.RichTextBean
import kotlinx.coroutines.flow.MutableStateFlow

class MomentTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {
    private var binding: MomentTextBinding? = null
    /**
     * Collected as Compose state in setData, so a change recomposes the text.
     */
    private val expandedState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    init {
        binding = MomentTextBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setData(richTexts: List<RichTextBean>) {
        val binding = binding ?: return
        // Each call replaces the whole composition, but the expanded flag carries over from
        // before.
        binding.composeTextView.setContent {
            val expanded by expandedState.collectAsState()
            MomentComposeSpanText(richTexts, expanded) {
                expandedState.value = true
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Resets the flag so the view is collapsed when it is attached again.
        expandedState.value = false
    }
}
