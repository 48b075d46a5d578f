/*
 * Shows a full-width panel, 187 dp tall, as a Compose dialog pinned to the top of the screen, with
 * two tappable options: one calls onExit and the other calls onMini. A remembered flag starts true
 * and is cleared only by onDismissRequest, so picking either option leaves the dialog open. The
 * dialog's own window is set up from inside its content: no dimming, a decor background taken from
 * a color resource, cutout handling, a fixed height, a translucent status bar and top gravity. The
 * three private colors below are created lazily on first use.
 */
package peldanex.dialogs

import android.view.Gravity
import android.view.WindowManager
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import app.resources.AppResources.ColorIds
import app.resources.AppResources.DrawableIds
import app.theme.AppTypography
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ColorParser
import com.gartano.cp.common.util.DensityUtil

@Composable
fun ExitView(onExit:() -> Unit,onMini:() -> Unit) {
    // Dialog中下面所有内容，都是弹层的内容。
    val showDialog = remember { mutableStateOf(true) }
    // The flag is remembered only while ExitView stays in composition. After a dismissal the
    // dialog does not come back until ExitView leaves the composition and is added again.
    if(showDialog.value){
        Dialog(
            onDismissRequest = { showDialog.value = false },
            properties = DialogProperties(
                usePlatformDefaultWidth = false // 设置为false，去除默认宽度，通过layout进行控制
            ),
            content = {
                val view = LocalView.current
                val parent = view.parent
                ((parent as? DialogWindowProvider)?.window)?.run {
                    // A dim amount of zero leaves the screen behind the panel unshaded, so the
                    // panel's own gradient is the only darkening.
                    setDimAmount(0f)
                    decorView?.setBackgroundColor(
                        ColorParser.parse(
                            AppContext.getContext(),
                            ColorIds.dialogDecorBackground
                        )
                    )
                    //处理刘海屏,全面屏-显示
                    attributes?.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    // The window's height is the pixel value DensityUtil returns for 187, the same
                    // number as the Row's 187.dp height, so the window ends where the panel ends.
                    attributes?.height = DensityUtil.toPx(187f)
                    // The same constant is passed as both value and mask, which turns on the
                    // translucent-status bit and leaves every other flag unchanged.
                    setFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    )
                    // Top gravity anchors the window to the top edge. With square top corners and
                    // 20 dp bottom corners, the panel reads as hanging down from that edge.
                    setGravity(Gravity.TOP)
                }

                // 弹层中的内容
                Row(
                    modifier = Modifier.fillMaxWidth().height(187.dp)
                        .clip(RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomStart = 20.dp, bottomEnd = 20.dp))
                        .background(
                            Brush.verticalGradient(
                                listOf(
                                    BlackColor,
                                    DimColor, // Alpha 值为 0.8
                                ),
                                startY = 0f, // 将渐变的起始点设置在组件顶部
                                endY = Float.POSITIVE_INFINITY // 终点为无穷大时，渐变延伸到组件底部
                            ),
                        ),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The whole column, icon and label together, is the tap target. onExit is
                    // called directly and does not clear showDialog.
                    Column(
                        modifier = Modifier.clickable(onClick = onExit),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(
                            modifier = Modifier.width(54.dp).height(54.dp),
                            painter = painterResource(DrawableIds.exitRoomIcon),
                            contentDescription = "",
                        )
                        Text(
                            modifier = Modifier.padding(top = 4.dp),
                            text = "退出直播",
                            color = WhiteColor,
                            fontSize = 12.sp,
                            fontFamily = AppTypography.secondaryFontFamily
                        )
                    }
                    // The padding comes before clickable, so the 97 dp gap is not part of the tap
                    // area. Arrangement.Center centres the two columns and the gap as one group.
                    Column(
                        modifier = Modifier.padding(start = 97.dp).clickable(onClick = onMini),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(
                            modifier = Modifier.width(54.dp).height(54.dp),
                            painter = painterResource(DrawableIds.minimizeRoomIcon),
                            contentDescription = "",
                            )
                        Text(
                            modifier = Modifier.padding(top = 4.dp),
                            color = WhiteColor,
                            text = "最小化房间",
                            fontSize = 12.sp,
                            fontFamily = AppTypography.secondaryFontFamily
                        )
                    }
                }
            }
        )
    }
}

private val DimColor: Color by lazy {
    Color(0xCC000000)
}

private val WhiteColor : Color by lazy {

    // Alpha 0x80 is about half opacity, so both labels are drawn as semi-transparent white.
    Color(0x80FFFFFF)

}

private val BlackColor : Color by lazy {

    // Fully opaque black is the top stop of the panel's gradient, which fades to DimColor at the
    // bottom.
    Color(0xff000000)

}
