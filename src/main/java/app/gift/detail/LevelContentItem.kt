/*
 * Draws one level entry for a lazy list: a gap, then a row with the level icon loaded by Glide and
 * a progress label built from the item's light and total counts. renderItem takes a LazyItemScope,
 * so it is called from inside a lazy list item block.
 */
package app.gift.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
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
import com.cyvator.cp.gift.wall.LevelItem

/**
 * [LevelContentItem]：等级图标与进度文本（“数量/总数”）
 */
class LevelContentItem(
    private val item: LevelItem,
) {
    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    fun renderItem(scope: LazyItemScope) {
        // A fixed 8 dp gap placed before the row, separating this entry from the content above it.
        Spacer(modifier = Modifier.height(8.dp))
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A square 19 dp icon; Crop scales the image to fill the box and trims any overflow.
            GlideImage(
                model = item.icon,
                contentDescription = "",
                modifier = Modifier.size(19.dp),
                contentScale = ContentScale.Crop,
            )
            // The counts are joined as "light/total" with no other formatting, so light 3 and
            // total 10 show as "3/10".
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
