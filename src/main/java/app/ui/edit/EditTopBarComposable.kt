/*
 * Draws a 56dp full-width header that stacks two texts in a Box: a dimmed cancel text at the left
 * that calls onCancelClick, and a bold title centered across the whole bar, independent of the
 * cancel text's width.
 */
package app.ui.edit

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun editTopBar(
    title: String,
    onCancelClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // CenterStart places children that set no alignment of their own at the left, vertically
    // centered.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        // Only this text handles taps. The 32dp padding comes before clickable, so the inset
        // itself is not tappable.
        Text(
            text = "取消",
            modifier = Modifier
                .padding(start = 32.dp)
                .clickable { onCancelClick() },
            color = Color.Black.copy(alpha = 0.5f),
            fontSize = 14.sp
        )
        // align(Center) overrides the Box's CenterStart for this child only.
        Text(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            color = Color.Black,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
