/*
 * Builds a header with a fixed height of 54dp and three optional zones layered in one Box: a back
 * icon at the start, a centered title and a caller-supplied slot at the end. Each zone is placed
 * by its own alignment, so the zones overlap rather than share the width between them.
 */
package app.composeui.common

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppTypography
import com.gartano.cp.composeui.ComposeUiResources

/**
 * Top bar with an optional back icon at the start, the [title] in the center (only when not empty)
 * and the [content] slot at the end.
 */

@Composable
fun topNavigationBar(
    title: String,
    color: Color = Color.Black,
    @DrawableRes iconRes: Int = ComposeUiResources.backIcon,
    onBackClick: () -> Unit,
    showBack:Boolean=true,
    content: @Composable () -> Unit = {},
    modifier: Modifier = Modifier.padding(start = 15.dp, end = 15.dp)
) {


    // The 15dp side padding is only in the default modifier value. A caller who passes a different
    // modifier loses that padding unless they add it again.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(54.dp),
        contentAlignment = Alignment.TopStart
    ) {
        if (showBack) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = "",
                modifier = Modifier
                    .size(28.dp)
                    .align(Alignment.CenterStart)
                    .clickable {
                        onBackClick.invoke()
                    }
            )
        }

        // An empty title draws no Text at all, which leaves only the icon and the end slot.
        if (title.isNotEmpty()) {
            Text(
                text = title,
                modifier = Modifier.align(Alignment.Center),
                color = color,
                fontSize = 16.sp,
                fontFamily = AppTypography.primaryFontFamily
            )
        }

        // The end slot is wrapped in its own Box pinned to CenterEnd. Several items emitted by
        // content stack at that inner box's top start rather than forming a row.
        Box(
            modifier = Modifier.align(Alignment.CenterEnd),
            contentAlignment = Alignment.TopStart,
            content = {
                content()
            }
        )
    }
}
