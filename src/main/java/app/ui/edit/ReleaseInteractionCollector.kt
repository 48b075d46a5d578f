/*
 * Watches a component's interaction stream and, on the first press release while flag is true,
 * empties text and lowers flag, so later releases leave the text alone.
 */
package app.ui.edit

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

// 第一次松手时清空文字，之后不再清空
internal class ReleaseInteractionCollector(
    private val flag: MutableState<Boolean>,
    private val text: MutableState<String>
) : FlowCollector<Interaction> {

    override suspend fun emit(value: Interaction) {
        if (value is PressInteraction.Release) {
            if (flag.value) {
                text.value = ""
                flag.value = false
            }
        }
    }
}
