/*
 * Builds a privacy-consent dialog with Jetpack Compose. PrivacyText joins styled spans into one
 * annotated string and tags the two agreement titles with a "clickable" string annotation that
 * holds a web address. ClickableText then maps a tapped character offset back to that annotation
 * to open the page. SplashPrivacyDialog puts the text in a scrolling area of a fixed-size dialog
 * that cannot be dismissed, between a heading and two buttons that call the caller's callbacks. No
 * state is kept here, so showing and hiding the dialog is up to the caller.
 */
package app.splash

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.cyvator.cp.activity.SimpleH5Activity
import font.FontResources

@Composable
fun PrivacyText(
    context : Context,
    modifier: Modifier = Modifier
){
    // Each span builds its own FontFamily from FontResources.textFont, so the whole paragraph uses
    // the same font at 12sp, and only the color marks which parts are links.
    val text = buildAnnotatedString {
        withStyle(
            SpanStyle(
                color = Color.Black,
                fontSize = 12.sp,
                fontFamily = FontFamily(Font(FontResources.textFont))
            )
        ) {
            append("星光宝宝您好，为了更好的保障您的合法权益，在使用星光语音前，请您仔细阅读")
        }

        withStyle(
            SpanStyle(
                color = Color(0xFF408ECC),
                fontSize = 12.sp,
                fontFamily = FontFamily(Font(FontResources.textFont))
            )
        ) {
            // The annotation range starts here and covers only the text appended before pop(). A
            // tap on the title therefore finds the address, and nearby plain text does not.
            pushStringAnnotation(
                tag = "clickable",
                annotation = "https://web.privacy.example/jimu/3647/index.html",
            )
            append("《用户隐私协议》")
            // This pop ends the annotation and must stay inside the block. withStyle pops only its
            // own style, so leaving this out would make every later span part of the same link.
            pop()
        }

        withStyle(
            SpanStyle(
                color = Color.Black,
                fontSize = 12.sp,
                fontFamily = FontFamily(Font(FontResources.textFont))
            )
        ) {
            append("和")
        }

        withStyle(
            SpanStyle(
                color = Color(0xFF408ECC),
                fontSize = 12.sp,
                fontFamily = FontFamily(Font(FontResources.textFont))
            )
        ) {
            pushStringAnnotation(
                tag = "clickable",
                annotation = "https://web.privacy.example/jimu/3617/index.html"
            )
            append("《用户注册协议》")
            pop()
        }

        withStyle(
            SpanStyle(
                color = Color.Black,
                fontSize = 12.sp,
                fontFamily = FontFamily(Font(FontResources.textFont))
            )
        ) {
            // trimIndent drops the blank first and last lines of the raw string and removes its
            // common indentation. The paragraph therefore continues straight after the second
            // title with no leading newline, and each numbered item starts at the left edge.
            append("""
                ，点击同意即表示您已阅读并同意接受我们的服务，感谢您的信任！
                我们非常重视隐私和个人信息保护，在您使用我们的服务过程中，我们可能会对您的部分个人信息进行收集、使用和共享。
                1.当您使用星光语音及相关服务时，为了保障软件与服务的正常运行，我们可能会申请系统设备权限收集设备信息、日志信息，用于信息推送和安全风控，申请存储权限，用于下载及缓存相关文件。
                2.当您发布音视频、图片文字等内容以及享受直播服务时，我们会向您申请相机、照片、麦克风权限和设备所在位置信息权限。
                3.为确保您设备操作环境的安全以及提供服务所必需，防止恶意程序和反作弊，我们会申请获取您设备上已安装或正在运行的必要的软件列表信息。
                4.您可以访问、更正、删除您的账号信息，我们也提供账户注销、投诉方式。
            """.trimIndent())
        }

    }

    // The click callback receives the character offset that was tapped. With start and end both
    // set to that offset, only annotations covering it are returned. A tap on unannotated text
    // gives an empty list, so nothing opens.
    ClickableText(
        text = text,
        modifier = modifier,
        onClick = {
            // Open the agreement page for a tapped "clickable" annotation
            text.getStringAnnotations(
                tag = "clickable",
                start = it,
                end = it
            )
                .firstOrNull()?.let { annotation ->
                    SimpleH5Activity.start(context,annotation.item)
                }
        }
    )
}

@Composable
fun SplashPrivacyDialog(
    context: Context,
    onAgree : () -> Unit,
    onDisAgree : () -> Unit,
    ){
    // Back press and outside clicks are disabled and onDismissRequest does nothing. The dialog
    // never hides itself, so the caller must stop composing it from within onAgree or onDisAgree.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        ),
    ) {
        Column(
            modifier = Modifier
                .width(311.dp)
                .height(394.dp)
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(16.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                modifier = Modifier
                    .padding(
                        top = 24.dp
                    ),
                text = "欢迎使用星光语音直播",
                color = Color.Black,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily(Font(FontResources.textFont))
                )
            // weight(1F) lets the text take whatever height the fixed 394dp column has left after
            // the heading, buttons and spacer. Because verticalScroll comes after padding, the
            // padding stays fixed and longer text scrolls inside the remaining area.
            PrivacyText(
                context = context,
                modifier = Modifier
                    .width(248.dp)
                    .weight(1F)
                    .padding(
                        top = 16.dp,
                        bottom = 24.dp,
                    )
                    .verticalScroll(rememberScrollState())
            )
            // Two 124dp buttons plus the 15dp gap give 263dp, which fits inside the 311dp column.
            // Each button's 10dp bottom padding adds to the spacer below.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                composeui.dialog.IgnoreBtn(
                    "不同意",
                    onDisAgree,
                    Modifier
                        .padding(bottom = 10.dp)
                        .width(124.dp)
                        .height(52.dp)
                )
                Spacer(modifier = Modifier.width(15.dp))
                composeui.dialog.ConfirmBtn(
                    "同意",
                    onAgree,
                    Modifier
                        .padding(bottom = 10.dp)
                        .width(124.dp)
                        .height(52.dp)
                )
            }
        // This spacer follows the button row, so the buttons sit 10dp plus 14dp, or 24dp, above
        // the card's bottom edge.
        Spacer(modifier = Modifier.height(14.dp))
        }
    }
}
