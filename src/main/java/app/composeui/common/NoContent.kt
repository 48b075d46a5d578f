/*
 * Draws an empty-state placeholder: a 96 dp cropped image stacked above a 14 sp tip line, centered
 * horizontally and packed to the top of whatever space the caller's modifier gives. The single
 * canChangeBg flag picks both the image resource and the text color, so the two always come from
 * the same variant.
 */
package app.composeui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gartano.cp.common.util.UserDetailHolder
import font.ColorRes
import font.StringIds
import theme.ColorPalette

@Composable
fun noContent(
    modifier: Modifier = Modifier,
    tip: String = UserDetailHolder.getString(StringIds.noContentTip)!!,
    canChangeBg: Boolean = true
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // canChangeBg selects between the two image and text color variants
        Image(painterResource(if(canChangeBg) ColorRes.noContentImage else ColorRes.noContentImageAlt), "",
            modifier = Modifier.size(96.dp),
            contentScale = ContentScale.Crop)
        // When the caller passes no tip, the text comes from the UserDetailHolder string table.
        Text(tip, color = if(canChangeBg) ColorPalette.noContentTextColor() else ColorPalette.noContentTextColorAlt(), fontSize = 14.sp)
    }
}
