/*
 * Draws a 46dp-high room header bar in a single row. The left part shows the room name and ID,
 * plus an optional favorite pill, and is capped at about half the screen width. The right part
 * fills the remaining width and holds caller-supplied content plus an ActionButton wired to
 * onBackClick. The only numbers shared between the two parts are width limits derived from the
 * screen width in dp.
 */
package app.room.audience

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import widget.ActionButton
import app.theme.AppTypography
import com.gartano.cp.common.util.DensityUtil
import com.gartano.cp.common.util.ScreenUtil2

/**
 * 房间顶部信息栏：左侧为房间名称与ID（可选收藏按钮），右侧为自定义内容与操作按钮。
 */
@Composable
fun RoomTopInfo(
    roomName: String,
    roomId: String,
    showFavorite: Boolean = false,
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit = {},
    onFavoriteClick: () -> Unit = {},
    content: @Composable () -> Unit = {}
) {
    // 屏幕宽度（dp）
    val screenWidthDp = ScreenUtil2.getScreenWidth() / DensityUtil.getDensity()
    DensityUtil.dp2px(1f)
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(46.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The left block is capped at half the screen width minus 13dp; for example, a 360dp
        // screen gives 180 - 13 = 167dp. The outer Row gives whatever is left to the right-hand
        // Box.
        Row(
            modifier = Modifier
                .widthIn(0.dp, (screenWidthDp / 2 - 13).dp)
                .padding(end = 5.dp)
                .fillMaxHeight(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The text column gets the left cap minus the 5dp end padding. It loses another 48dp
            // when the favorite pill is shown. On a 360dp screen that is 162dp without the pill
            // and 114dp with it.
            Column(
                modifier = Modifier.widthIn(0.dp, ((if (showFavorite) (screenWidthDp / 2 - 13) - 5 - 48 else (screenWidthDp / 2 - 13) - 5)).dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The name is limited to one line and ellipsized, so a long name is cut off to fit
                // the column cap rather than pushing the favorite pill or the ID out of place.
                Text(
                    text = roomName,
                    color = Color.White,
                    fontSize = 13.sp,
                    fontFamily = AppTypography.primaryFontFamily,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // The ID line has no maxLines or overflow setting, so only the column cap bounds
                // its width.
                Text(
                    text = "ID:$roomId",
                    color = Color.White.copy(alpha = 0.6f),
                    fontSize = 10.sp,
                    fontFamily = AppTypography.primaryFontFamily
                )
            }
            if (showFavorite) {
                // The start padding comes after the 42dp width, so the white pill and its border
                // are drawn over only the inner 36dp. Because clickable also follows the padding,
                // the 6dp gap is not tappable. The null indication means a tap shows no ripple,
                // and remember keeps the same interaction source across recompositions.
                Box(
                    modifier = Modifier
                        .width(42.dp)
                        .height(27.dp)
                        .padding(start = 6.dp)
                        .background(
                            color = Color(0xFFFFFFFF),
                            shape = RoundedCornerShape(17.dp) // 圆角矩形
                        )
                        .border(
                            width = 1.dp,
                            brush = SolidColor(
                                Color(0xFF363636)
                            ),
                            shape = RoundedCornerShape(17.dp)
                        )
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = { onFavoriteClick() }
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = "收藏",
                        color = Color(0xFF000000),
                        fontSize = 12.sp,
                        fontFamily = AppTypography.secondaryFontFamily,
                        modifier = Modifier.align(Alignment.Center)
                    )
                }
            }
        }
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(),
            contentAlignment = Alignment.CenterEnd
        ) {
            // The 34dp end padding keeps the caller's content clear of the right edge, where the
            // ActionButton is added next.
            Box(
                modifier = Modifier.padding(end = 34.dp).fillMaxSize(),
                contentAlignment = Alignment.CenterEnd
            ) {
                content()
            }
            // In a Box, later children are drawn above earlier ones, so this button sits on top of
            // content wherever the two overlap.
            ActionButton(onBackClick)
        }
    }
}
