/*
 * Draws a rounded, bordered 56dp row with a label on the left and a single-line text field on the
 * right, backed by its own remembered text state. A hint is layered under the field while that
 * state is empty. The field's interaction source feeds ReleaseInteractionCollector from a launched
 * coroutine, so the first tap release wipes the preset text. Each edit is clipped to maxLength and
 * then passed to onValueCallBack.
 */
package app.ui.edit

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Row with fixed name column, single-line IME field, hint when the field is empty, char limit, callback on change. */
@Composable
fun RememberEditInput(
    label: String,
    modifier: Modifier = Modifier,
    text: String = "",
    hint: String = "",
    maxLength: Int = 80,
    onValueCallBack: (String) -> Unit
) {

    val focusRequester = remember(::FocusRequester)//remember:重组时保持同一个 FocusRequester;FocusRequester:组件获取和失去焦点
    // True until the first press release; ReleaseInteractionCollector reads it to clear the preset
    // text only once, then sets it false.
    val isMarked = remember { mutableStateOf(true) }
    // Seeded once from text; since remember has no key, later values of the text argument do not
    // replace it. Clearing on release writes here directly, so onValueCallBack is not called for
    // that change.
    val innerText = remember { mutableStateOf(text) }
    val interactionSource = remember(::MutableInteractionSource)//Compose 交互监听器。用来检测组件是否被点击、松手等
    LaunchedEffect(interactionSource) {//在组合中启动协程。这个协程的生命周期与此组合绑定
        // collect suspends for the life of the effect, so the collector sees every press the field
        // reports through interactionSource.
        interactionSource.interactions.collect(ReleaseInteractionCollector(isMarked, innerText))//检测点击事件松开

    }
    val option = KeyboardOptions(
        keyboardType = KeyboardType.Text,
        imeAction = ImeAction.Done
    )
    // The 19dp end padding matches the hint's padding, so field and hint share the same area
    // inside the Box.
    val editModifier = Modifier
        .fillMaxWidth()
        .padding(end = 19.dp)
        .focusRequester(focusRequester)
    val textStyle = TextStyle(
        color = Color.Black,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    )
    // The same 16dp corner shape is given to background and border, so the fill and the outline
    // line up.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(Color.White, RoundedCornerShape(16.dp))
            .border(1.dp, Color(0xFFDCDCDD), RoundedCornerShape(16.dp)),
        horizontalArrangement = Arrangement.Start,//行中的元素在主轴方向的对齐方式。这里的 主轴 是指 Row 的水平方向（从左到右）
        verticalAlignment = Alignment.CenterVertically,//行中的元素在交叉轴方向的对齐方式。这里的 交叉轴 是指 Row 的垂直方向（从上到下）

    ) {
        // 左侧标签
        Text(
            text = label,
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier
                .wrapContentWidth()
                .padding(start = 14.dp)
        )
        // 右侧输入框 + 提示（就写在同一层里！！）
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            // 1. 先放提示文字（在底层）
            if (innerText.value.isEmpty())
                // Shown only while the field's current text is empty; it
                // sits beneath the field in the Box.
                Text(
                    text = hint,
                    style = TextStyle(
                        color = Color(0x66000000),
                        fontSize = 14.sp,
                        textAlign = TextAlign.End
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(end = 19.dp)
                )

            // 2. 再放输入框（在上层）
            BasicTextField(
                value = innerText.value,
                onValueChange = { newText ->
                    if (newText.length < maxLength) {
                        // Shorter than maxLength: kept exactly as typed.
                        innerText.value = newText
                    } else {
                        // Otherwise clip to the first maxLength chars: with maxLength 80, pasting
                        // 100 chars keeps the first 80, and exactly 80 passes through unchanged.
                        // The callback below always receives this clipped value.
                        innerText.value = newText.take(maxLength)
                    }
                    onValueCallBack(innerText.value)
                },
                singleLine = true,
                maxLines = 1,
                textStyle = textStyle,
                modifier = editModifier,
                interactionSource = interactionSource,
                keyboardOptions = option
            )
        }
    }
}
