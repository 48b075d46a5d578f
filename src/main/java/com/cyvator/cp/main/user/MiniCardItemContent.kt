/*
 * Holds one mini-card user and, through the LazyItemScope Content extension, draws that user's
 * signature inside a full-width box. When the signature is empty the box is still emitted but
 * stays empty, so the list item always occupies a slot.
 */
package com.cyvator.cp.main.user

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Mini 卡 item 内容
 */
class MiniCardItemContent(
    private val user: RoomMiniCardUser
) {
    /**
     * 内容
     */
    @Composable
    fun LazyItemScope.Content() {
        // Filling the width makes the centered signature center across the whole row, not its own
        // text.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // An empty signature skips the text, leaving an empty box.
            if (user.signature.isNotEmpty()) {
                // Inset 15 dp on both sides and 12 dp on top, with no bottom padding.
                textSignMini(
                    text = user.signature,
                    modifier = Modifier
                        .align(alignment = Alignment.Center)
                        .padding(start = 15.dp, top = 12.dp, end = 15.dp, bottom = 0.dp)
                )
            }
        }
    }
}
