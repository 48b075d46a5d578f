/*
 * Draws one tappable row of an edit list: a leading image from a resource ID, a bold label, an
 * optional subtitle and a fixed trailing icon from ComposeUiResources. The label's weight takes
 * all leftover width, which pushes the subtitle and trailing icon to the right edge. The caller's
 * modifier is applied first, and the row's own width, height and click handling are chained after
 * it.
 */
package app.ui.edit

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gartano.cp.composeui.ComposeUiResources

/**
 * 资料编辑列表项
 *
 * @param iconRes 左侧图标资源 ID
 * @param label 左侧标签文字
 * @param subtitle 右侧副标题文字，默认为空
 * @param subtitleColor 副标题颜色，默认为黑色
 * @param onClick 点击回调
 */
@Composable
fun EditItem(
    iconRes: Int,
    label: String,
    modifier: Modifier = Modifier,
    subtitle: String = "",
    subtitleColor: Color = Color.Black,
    onClick: () -> Unit = {}
) {
    // The row is always 54dp tall and fills the width. The leading image has no size modifier, so
    // it draws at the painter's own size. Because clickable comes last in the chain, a tap
    // anywhere inside the row, after any padding from the caller's modifier, calls onClick.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(54.dp)
            .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 左侧图标
        Image(
            painter = painterResource(iconRes),
            contentDescription = "",
            modifier = Modifier.padding(start = 16.dp),
            contentScale = ContentScale.Crop
        )

        // 标签文字
        Text(
            text = label,
            modifier = Modifier
                .padding(start = 10.dp)
                .weight(1f),
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )

        // 右侧副标题（可选）
        if (subtitle.isNotEmpty()) {
            // This text is added only when subtitle is non-empty. With the default empty string,
            // the trailing icon sits directly after the weighted label.
            Text(
                text = subtitle,
                color = subtitleColor,
                fontSize = 14.sp
            )
        }
        // 右侧图标
        Image(
            painter = painterResource(ComposeUiResources.trailingIcon),
            contentDescription = "",
            modifier = Modifier
                .padding(end = 16.dp)
                .size(24.dp),
            contentScale = ContentScale.Crop
        )
    }
}
