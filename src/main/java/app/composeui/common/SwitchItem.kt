/*
 * Draws stateless toggle rows, each a label at the start and an on or off switch image at the end
 * of a 64 dp tall box. The caller owns checked and must flip it in onClick, because a tap anywhere
 * on the box only invokes that callback.
 */
package app.composeui.common

import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gartano.cp.composeui.ComposeUiResources
import font.FontResources

@Composable
fun RoomSwitchItem(
    text: String,
    checked: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier applies first, outside the full-width 64 dp row; clickable comes last,
    // so the whole row is the tap target.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(64.dp)
            .clickable { onClick.invoke() },
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = text,
            modifier = Modifier
                .align(Alignment.CenterStart),
            color = Color.Black.copy(alpha = 0.9f),
            fontSize = 14.sp,
            fontFamily = FontFamily(Font(FontResources.itemFont))
        )
        // Crop keeps the drawable's aspect ratio and clips any overflow to fit the 42 by 24 dp
        // slot.
        Image(
            painter = painterResource(if (checked) ComposeUiResources.roomSwitchOn else ComposeUiResources.roomSwitchOff),
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .width(42.dp)
                .height(24.dp),
            contentScale = ContentScale.Crop
        )
    }
}

@Composable
fun SwitchItem(
    text: String,
    checked: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Box stacks children, so the row is as wide as the wider of label and switch, and both are
    // aligned inside that same width.
    Box(
        modifier = modifier
            .wrapContentWidth()
            .height(64.dp)
            .clickable { onClick.invoke() },
        contentAlignment = Alignment.TopStart
    ) {
        if (!TextUtils.isEmpty(text)) {
            Text(
                text = text,
                modifier = Modifier
                    .padding(start = 20.dp)
                    .align(Alignment.CenterStart),
                color = Color.Black,
                fontSize = 14.sp
            )
        }
        // Padding precedes width, so the 16 dp end gap sits outside the image and the switch takes
        // 59 dp of width; FillBounds stretches the drawable to 43 by 25 dp.
        Image(
            painter = painterResource(if (checked) ComposeUiResources.switchOn else ComposeUiResources.switchOff),
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 16.dp)
                .width(43.dp)
                .height(25.dp),
            contentScale = ContentScale.FillBounds
        )
    }
}
