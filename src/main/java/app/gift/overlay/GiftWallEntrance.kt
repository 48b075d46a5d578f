/*
 * Draws a tappable entry strip for a gift wall: a stretched background bar with a badge image
 * centred over its top edge. The bar shows two label/value pairs side by side: lit count over
 * total on the left, and a caller-supplied rank label and value on the right. Labels use the light
 * purple colour and the secondary font, while values use white and the primary font, all at 12sp.
 * The composable holds no state and only reports taps through onClick.
 */
package app.gift.overlay

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.theme.AppTypography

/**
 * 送礼浮层 · 礼物墙入口条
 *
 * 顶部居中徽章叠在 61dp 高的主体条上，主体条内左右两列文字。
 *
 * @param current 当前点亮数字
 * @param total   总目标数字
 * @param rankLabel 排名标签
 * @param rankValue 排名数字
 * @param onClick 点击入口回调
 */
@Composable
fun GiftWallEntrance(
    current: Int,
    total: Int,
    rankLabel: String,
    rankValue: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // The click handler is on the outer Box, so taps on the bar and on the badge both fire
    // onClick. The Box wraps its children, so its height is 14dp top padding plus the 61dp bar,
    // 75dp in all.
    Box(modifier = modifier.clickable { onClick() }) {
        // 主体条：背景图 + 底部两列文字
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 14.dp)
                .height(61.dp),
        ) {
            // FillBounds stretches the drawable to the full bar size without keeping its aspect
            // ratio. The empty contentDescription gives it no spoken label.
            Image(
                painter = painterResource(R.drawable.drawable_lower_t),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .fillMaxSize(),
                contentScale = ContentScale.FillBounds,
            )
            // The text row sits 21dp above the bar's bottom with 19dp side insets. Its two
            // weight-1f halves split the remaining width equally, so the right pair always starts
            // at the midpoint whatever the left text length.
            Row(
                modifier = Modifier
                    .padding(start = 19.dp, end = 19.dp, bottom = 21.dp)
                    .align(Alignment.BottomCenter),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // 左半：已点亮：current/total
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // This label is fixed text; only the right-hand label comes from a parameter.
                    Text(
                        text = "已点亮：",
                        color = LightPurple,
                        fontSize = 12.sp,
                        fontFamily = AppTypography.secondaryFontFamily,
                        textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                    )
                    // Builds the value by plain interpolation: current 3 and total 10 show "3/10".
                    // Nothing clamps current to total or rejects negative values.
                    Text(
                        text = "$current/$total",
                        color = Color.White,
                        fontSize = 12.sp,
                        fontFamily = AppTypography.primaryFontFamily,
                        textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                    )
                }

                // 右半：排名标签 + 排名数字
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Mirrors the left pair's styling, but rankLabel and rankValue are shown
                    // exactly as passed, with no formatting.
                    Text(
                        text = rankLabel,
                        color = LightPurple,
                        fontSize = 12.sp,
                        fontFamily = AppTypography.secondaryFontFamily,
                        textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                    )
                    Text(
                        text = rankValue,
                        color = Color.White,
                        fontSize = 12.sp,
                        fontFamily = AppTypography.primaryFontFamily,
                        textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                    )
                }
            }

        }

        // 顶部居中徽章
        Box(
            modifier = Modifier
                .width(134.dp)
                .height(27.dp)
                .align(Alignment.TopCenter),
        ) {
            // Declared after the bar, so the Box draws the badge on top of it. At 27dp tall
            // against the bar's 14dp top offset, the badge overlaps the bar by 13dp.
            Image(
                painter = painterResource(R.drawable.drawable_lower_x),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds,
            )
        }
    }
}

// 标签文字色（#FFBDD9FF）
private val LightPurple = androidx.compose.ui.graphics.Color(0xFFBDD9FFL)
