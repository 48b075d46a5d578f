/*
 * Renders a barrage notice chat entry in Compose. BarrageChatContainer caps a left-aligned Row at
 * 80% of the parent width and places caller content inside it. BarrageChatContent draws a
 * translucent rounded bubble and joins the message's rich-text segments into one AnnotatedString,
 * with a separate color for each segment. isHexColor checks each segment's color string before it
 * is parsed.
 */
package room.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elnoro.app.room.chat.RoomChat
import font.FontResources

@Composable
fun BarrageChatContainer(
    content: @Composable RowScope.() -> Unit
) {
    // fillMaxWidth(0.8f) sets the maximum width, and wrapContentWidth(Start) lets a shorter row
    // shrink to its content and stay at the left edge.
    Box(
        modifier = Modifier
            .fillMaxWidth(0.8f)
            .wrapContentWidth(Alignment.Start),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.padding(end = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            content()
        }
    }
}

@Composable
fun BarrageChatContent(barrageChat: RoomChat.BarrageNoticeChat) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The background is painted between the two paddings, so the outer padding spaces the
        // bubble from its neighbours and the inner 10dp is the gap between the bubble's edge and
        // the text.
        Column(
            modifier = Modifier
                .padding(start = 0.dp, top = 4.dp, end = 8.dp, bottom = 4.dp)
                .wrapContentWidth(Alignment.Start)
                .background(Color(0x4c_000000), RoundedCornerShape(10.dp)) // #4C000000 rgba(0,0,0,0.3)
                .padding(all = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 富文本内容 - 合并所有RichText的文本和颜色
            // 使用AnnotatedString构建富文本
            val annotatedString = buildAnnotatedString {
                // A null richText list gives an empty string and an empty bubble; segments are
                // appended in list order.
                barrageChat.richText?.forEach { richText ->
                    // 构建带颜色的文本
                    val colorHex = if (richText.color.isHexColor()) {
                        richText.color
                    } else {
                        "#faa755" // 默认橙色
                    }

                    // Each segment gets its own span, so its color overrides the Text's white
                    // color over that range.
                    withStyle(
                        style = SpanStyle(
                            color = Color(android.graphics.Color.parseColor(colorHex))
                        )
                    ) {
                        append(richText.text)
                    }
                }
            }

            Text(
                text = annotatedString,
                color = Color.White,
                fontSize = 12.sp,
                fontFamily = FontFamily(
                    androidx.compose.ui.text.font.Font(FontResources.barrageFont)
                ),
                textAlign = TextAlign.Left
            )
        }
    }
}

// 辅助扩展函数：判断是否为Hex颜色
fun String?.isHexColor(): Boolean {
    // Exactly six hex digits must follow '#'; a null receiver returns false through the elvis
    // operator.
    return this?.matches(Regex("^#[0-9A-Fa-f]{6}\$")) ?: false
}
