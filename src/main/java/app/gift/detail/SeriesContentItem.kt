/*
 * Draws one series entry in the same shape as the level entry: a gap, then a row pairing a
 * Glide-loaded series icon with a "light/total" label. Only the gap and icon size differ between
 * the two files.
 */
package app.gift.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppTypography
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.cyvator.cp.gift.wall.SeriesItem

/**
 * [SeriesContentItem]：系列图标与进度文本（“数量/总数”）
 */
class SeriesContentItem(
    private val item: SeriesItem,
) {
    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    fun renderItem(scope: LazyItemScope) {
        // A 15 dp gap before the row, taller than the level entry's 8 dp.
        Spacer(modifier = Modifier.height(15.dp))
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A wide 48 by 19 dp icon whose height matches the level icon, so both rows centre
            // their labels at the same height; Crop fills the box and trims any overflow.
            GlideImage(
                model = item.icon,
                contentDescription = "",
                modifier = Modifier
                    .width(48.dp)
                    .height(19.dp),
                contentScale = ContentScale.Crop,
            )
            // The label is built by joining the two counts, so light 0 and total 5 show as "0/5".
            Text(
                text = item.light.toString() + "/" + item.total.toString(),
                modifier = Modifier.padding(start = 4.dp),
                color = Color.White,
                fontSize = 11.sp,
                fontFamily = AppTypography.secondaryFontFamily,
            )
        }
    }
}
