/*
 * Two clickable, full-width settings rows that share one layout: a fixed-height Box with the label
 * pinned center-left, a trailing icon pinned center-right, and taps anywhere in the row forwarded
 * to onClick. roomSettingItem is the 56 dp variant with no edge insets, a custom font and 90
 * percent opaque black text. SettingItem is 64 dp tall, insets the label by 20 dp and the icon by
 * 16 dp, and uses the default font in solid black.
 */
package app.composeui.common

import androidx.compose.foundation.Image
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gartano.cp.composeui.ComposeUiResources
import font.FontResources

@Composable
fun roomSettingItem(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier is applied first, so any padding it adds sits outside both the fixed
    // 56 dp height and the clickable area.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp)
            .clickable{onClick.invoke()},
        contentAlignment = Alignment.TopStart
    ) {
        Text(text,
            modifier = Modifier.align(Alignment.CenterStart),
            color = Color.Black.copy(alpha = 0.9f),
            fontSize = 14.sp,
            fontFamily = FontFamily(Font(FontResources.roomSettingItemFont))
        )
        Image(painterResource(ComposeUiResources.roomSettingItemIcon), "",
            modifier = Modifier
                .align(Alignment.CenterEnd),
            contentScale = ContentScale.Crop)
    }
}

@Composable
fun SettingItem(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(64.dp)
            .clickable{onClick.invoke()},
        contentAlignment = Alignment.TopStart
    ) {
        Text(text,
            modifier = Modifier
                .padding(start = 20.dp)
                .align(Alignment.CenterStart),
            color = Color.Black,
            fontSize = 14.sp
        )
        // Padding comes after align, so the 16 dp end inset is added inside the icon's own bounds
        // and moves the drawn image away from the right edge.
        Image(painterResource(ComposeUiResources.settingItemIcon), "",
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 16.dp),
            contentScale = ContentScale.Crop)
    }
}
