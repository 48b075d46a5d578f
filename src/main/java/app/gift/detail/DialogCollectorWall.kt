/*
 * Shows a dialog listing gift collectors over a fixed-size gradient panel, each row a circular
 * Glide-loaded avatar beside a name. DialogCollectorWall builds the panel and hands each
 * GiftCollectorItem's name and avatar to CollectorList, which draws one row. A title badge is
 * drawn after the panel so it overlaps the panel's upper edge.
 */
package app.gift.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import resources.R
import app.theme.AppTypography
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.cyvator.cp.gift.wall.GiftCollectorItem

/**
 * Top and bottom colours of the panel's vertical gradient.
 */
private val colorStart: Color = Color(0xFF1F2073)
private val colorEnd: Color = Color(0xFF3638B2)

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun CollectorList(name: String, avatar: String, modifier: Modifier = Modifier) {
    // The row is 46dp tall to match the avatar, and the 19dp start padding keeps rows clear of the
    // panel's left border.
    Row(
        modifier
            .padding(19.dp, 0.dp, 0.dp, 0.dp)
            .fillMaxWidth()
            .height(46.dp),
        Arrangement.Start,
        Alignment.CenterVertically
    ) {
        // The clip comes before the border, so the white ring follows the circle rather than the
        // square image bounds.
        GlideImage(
            model = avatar,
            contentDescription = "",
            Modifier
                .size(46.dp)
                .clip(CircleShape)
                .border(1.dp, Color.White, CircleShape)
        )
        Spacer(Modifier.width(13.dp))
        Text(name, Modifier, Color.White, fontSize = 13.sp, fontFamily = AppTypography.primaryFontFamily)
    }
}

@Composable
fun DialogCollectorWall(items: List<GiftCollectorItem>, onDismissRequest: () -> Unit) {
    // Turning off the platform default width lets the panel keep its own 299dp width.
    Dialog(
        onDismissRequest,
        DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Box(Modifier.wrapContentSize().background(Color.Transparent), Alignment.TopStart) {
            // The padding sits before the clip, border and background, so the visible panel starts
            // 16dp down and leaves a strip for the badge to overlap.
            Box(
                Modifier.width(299.dp)
                    .height(417.dp)
                    .padding(0.dp, 16.dp, 0.dp, 0.dp)
                    .clip(RoundedCornerShape(15.dp))
                    .border(3.dp, Color(0xFFBBC5F5), RoundedCornerShape(15.dp))
                    .background(Brush.verticalGradient(listOf(colorStart, colorEnd))), Alignment.TopStart
            ) {
                // The placeholder is drawn alongside the LazyColumn, not instead of it; with no
                // items the column simply has no rows.
                if (items.isEmpty()) {
                    Image(
                        painterResource(R.drawable.drawable_gift_collector_wall_empty),
                        "",
                        Modifier.align(Alignment.Center).size(138.dp)
                    )
                }
                // The 36dp top padding keeps the first row below the badge.
                LazyColumn(Modifier.padding(0.dp, 36.dp, 0.dp, 0.dp)) {
                    items.forEachIndexed { index, x ->
                        item(index) {
                            CollectorList(x.name, x.avatar)
                            // The spacer is inside each item, so the last row is also followed by
                            // a 19dp gap.
                            Spacer(Modifier.height(19.dp))
                        }
                    }
                }
            }
            Box(Modifier.wrapContentSize().align(Alignment.TopCenter), Alignment.TopStart) {
                Image(
                    painterResource(R.drawable.ic_collector_wall_title),
                    "",
                    Modifier.width(115.dp).height(32.dp)
                )
                // The text is centred over the 115 by 32dp title image.
                Text("收藏家", Modifier.align(Alignment.Center), Color.White, fontSize = 15.sp, fontFamily = AppTypography.primaryFontFamily)
            }
        }
    }
}
