/*
 * Builds the app's About page in Jetpack Compose as a scrollable column with a back bar, a logo, a
 * subtitle and a white rounded card of tappable rows. AboutItem draws one row, and AboutScreen
 * stacks them. Most rows open a full-screen H5 page through NavigationHelper. The update, log-mode
 * and version rows run CheckUpdateAction or callbacks passed in by the caller. The log-mode row
 * shows only when logModeSource is non-null and reports log mode on.
 */
package com.cyvator.cp.main.setting

import app.analytics.IntentNavigator as NavigationHelper
import app.analytics.UrlConfig
import app.composeui.common.topNavigationBar
import app.resources.RawIds
import app.resources.StyleIds
import app.setting.LogModeSource
import theme.titleDarkStyle
import com.gartano.cp.common.util.AppEnvironment
import com.gartano.cp.common.util.Logger2
import com.gartano.cp.composeui.ComposeUiResources
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * One card row: a 64dp-tall box that is clickable over its whole area, with the label at the left
 * and the item end icon at the right. The caller's modifier is applied first, before the fixed
 * width, height and click handling.
 */
@Composable
fun AboutItem(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(64.dp)
            .clickable { onClick() },
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = text,
            modifier = Modifier
                .padding(start = 20.dp)
                .align(Alignment.CenterStart),
            color = Color.Black,
            fontSize = 14.sp
        )
        // The padding comes after align, so the icon sits 16dp in from the row's end edge.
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

/**
 * Hosts the whole page. Modifier has no default, so the caller must always pass one, and the
 * caller also decides what the back, log-mode and version rows do.
 */
@Composable
fun AboutScreen(
    logModeSource: LogModeSource?,
    onBackClick: () -> Unit,
    onLogModeClick: () -> Unit,
    onVersionClick: () -> Unit,
    modifier: Modifier
) {
    Column(
        modifier = modifier
            .background(
                Color(0xFFF9F9F8)
            )
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        topNavigationBar(
            title = "关于APP",
            onBackClick = onBackClick,
            modifier = Modifier
                .padding(start = 15.dp)
                .statusBarsPadding()
        )
        Image(
            painter = painterResource(RawIds.aboutLogo),
            contentDescription = "",
            modifier = Modifier
                .padding(top = 40.dp)
                .size(96.dp)
        )
        Text(
            text = stringResource(StyleIds.aboutSubtitle),
            modifier = Modifier
                .padding(top = 10.dp, bottom = 60.dp),
            style = titleDarkStyle()
        )
        // Padding comes before the background, so the white rounded card is inset 16dp from the
        // left, right and top edges instead of filling the width.
        Column(
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                .background(
                    Color.White,
                    RoundedCornerShape(16.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Read once per composition, and every link lambda below captures this context for
            // NavigationHelper.
            val context = LocalContext.current
            // isLogMode is called here and again at the row check, so it runs twice per
            // composition. With a null source this logs "null".
            Logger2.log("AboutView", "isLogMode:${logModeSource?.isLogMode()}")
            // CheckUpdateAction is an object that implements () -> Unit, so it is passed directly
            // as the click handler.
            AboutItem("检查更新", CheckUpdateAction)
            AboutItem(
                "用户注册协议",
                {
                    NavigationHelper.openH5FullScreen(
                        context,
                        "https://h5.app.example/jimu/3617/index.html"
                    )
                }
            )
            AboutItem(
                "用户隐私协议",
                {
                    NavigationHelper.openH5FullScreen(
                        context,
                        "https://h5.app.example/jimu/3647/index.html"
                    )
                }
            )
            AboutItem(
                "主播行为规范",
                {

                    NavigationHelper.openH5FullScreen(
                        context,
                        "https://h5.app.example/jimu/3848/index.html"
                    )
                }
            )
            AboutItem(
                "直播社区公约",
                {

                    NavigationHelper.openH5FullScreen(
                        context,
                        "https://h5.app.example/jimu/3615/index.html"
                    )
                }
            )
            AboutItem(
                "直播平台管理规范",
                {
                    NavigationHelper.openH5FullScreen(
                        context,
                        "https://h5.app.example/jimu/3616/index.html"
                    )
                }
            )
            AboutItem(
                "直播文明公约",
                {

                    NavigationHelper.openH5FullScreen(
                        context,
                        "https://h5.app.example/jimu/3618/index.html"
                    )
                }
            )
            AboutItem(
                "联系我们",
                {
                    // UrlConfig is queried when the row is tapped, not at composition, and the
                    // account row below works the same way.
                    NavigationHelper.openH5FullScreen(
                        context,
                        UrlConfig.getContactUsUrl()
                    )
                }
            )
            AboutItem(
                "账号注销",
                {
                    NavigationHelper.openH5FullScreen(
                        context,
                        UrlConfig.getLogoutUrl()
                    )
                }
            )
            // With the ?. call plus == true, a null source and a false result both hide the row.
            if (logModeSource?.isLogMode() == true) {
                AboutItem("日志模式", onLogModeClick)
            }
            // Always the last row; its label is "v" plus the version name, so 2.5.0 shows as
            // v2.5.0.
            AboutItem("v${AppEnvironment.getInstance().getVersionName()}", onVersionClick)
        }

    }

}
