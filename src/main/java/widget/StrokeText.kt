/*
 * Draws the text twice at the same place in one Box: first as a stroked outline, then filled on
 * top, so the fill covers the inner half of the stroke.
 */
package widget

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.TextUnit

/** One line of text in [color], outlined [strokeWidth] px wide in [strokeColor]. */
@Composable
fun StrokeText(
    text: String,
    strokeColor: Color,
    strokeWidth: Float,
    fontSize: TextUnit,
    modifier: Modifier = Modifier,
    color: Color = Color.White,
) {
    Box(modifier) {
        Text(text, color = strokeColor, fontSize = fontSize, maxLines = 1, style = LocalTextStyle.current.copy(drawStyle = Stroke(strokeWidth)))
        // Both copies use maxLines 1, so they lay out the same way and stay aligned.
        Text(text, color = color, fontSize = fontSize, maxLines = 1)
    }
}
