/*
 * Builds the log-mode settings screen in Jetpack Compose: a top bar with a back action, a line
 * showing the app's channel, and a white rounded card holding two tappable rows. The screen keeps
 * no state of its own, and each tap is forwarded to a callback the caller passes in.
 */
package com.cyvator.cp.main.setting

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.composeui.common.topNavigationBar
import com.gartano.cp.common.util.AppEnvironment
import com.gartano.cp.composeui.ComposeUiResources

/**
 * The modifier has no default, so callers must pass one; it is applied only to the outer column,
 * not to the bar or the card.
 */
@Composable
fun LogModeScreen(
    onBackClick: () -> Unit,
    onNormalLogClick: () -> Unit,
    onDumpLogClick: () -> Unit,
    modifier: Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        topNavigationBar(
            title = "日志模式",
            onBackClick = onBackClick,
            modifier = Modifier.statusBarsPadding()
        )

        // The channel is read straight from the AppEnvironment singleton on every recomposition
        // and is not cached with remember.
        val appChannel = AppEnvironment.instance.getChannel()
        Text(
            text = "渠道：$appChannel",
            modifier = Modifier.padding(start = 16.dp),
            fontSize = 14.sp,
            color = Color.Black
        )

        // Padding comes before background, so the white rounded card is drawn inside the 16dp
        // inset rather than reaching the screen edges.
        Column(
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                .background(Color.White, shape = RoundedCornerShape(16.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The rows stack top to bottom in call order, and each fills the card's width.
            LogModeItem(text = "上传日志", onClick = onNormalLogClick)

            LogModeItem(text = "上传Dump", onClick = onDumpLogClick)
        }
    }
}

@Composable
fun LogModeItem(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Because clickable comes after the size modifiers, the whole 64dp-high, full-width box is the
    // tap target, not just the text.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(64.dp)
            .clickable {
                onClick.invoke()
            },
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = text,
            modifier = Modifier
                .padding(start = 20.dp)
                .align(Alignment.CenterStart),
            fontSize = 14.sp,
            color = Color.Black
        )

        // The icon is pinned to the right edge with a 16dp inset, mirroring the text's 20dp left
        // inset; both are centred vertically.
        Image(
            painter = painterResource(id = ComposeUiResources.itemEndIcon),
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 16.dp),
            contentScale = ContentScale.Crop
        )
    }
}
