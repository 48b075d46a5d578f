/*
 * Builds a full-screen Compose editor for a personal signature: a cropped background image, a top
 * bar wired to onBack, a bordered text field with a character counter, a static notes line and a
 * save button. The field's state is a remembered TextFieldValue. It is seeded once from signText,
 * trimmed on every edit, and read by both the counter and the save click. A one-time launched
 * effect focuses the field and raises the soft keyboard when the screen first appears.
 */
package com.cyvator.cp.user

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.DensityUtil
import com.gartano.cp.common.util.ScreenUtil2
import components.primaryButton
import font.ColorRes
import kotlinx.coroutines.android.awaitFrame
import app.composeui.common.topNavigationBar
import app.resources.DrawableIds
import app.theme.AppTypography

/**
 * A null signText is treated as empty, and onSave receives whatever trimmed text the field holds
 * when the button is tapped.
 */
@Composable
fun textSignScreen(
  signText: String? = "",
  modifier: Modifier,
  onBack: () -> Unit,
  onSave: (String) -> Unit,
) {
  val context = AppContext.getContext()
  Box(
    modifier = modifier.background(Color(0xFFFFFFFF)),
  ) {
    // Box stacks children in order, so this image sits behind the Column. Its height converts
    // screen pixels to dp and adds 54; for example, 2400 px at density 3.0 gives 800 + 54 = 854
    // dp.
    Image(
      painterResource(ColorRes.signBackground),
      "",
      contentScale = ContentScale.Crop,
      modifier = Modifier
          .fillMaxWidth()
          .height((((ScreenUtil2.screenHeight(context) / DensityUtil.density()) + 54).dp))
          .clip(RoundedCornerShape(24.dp, 24.dp, 0.dp, 0.dp)),
    )
    Column {
      topNavigationBar("个性签名", Color(0xFF000000),
          DrawableIds.backIcon, onBack,
          modifier = Modifier.statusBarsPadding())
      val focusRequester = remember { FocusRequester() }
      val showKeyboard = remember { mutableStateOf(true) }
      val keyboard = LocalSoftwareKeyboardController.current
      // The key is a remembered FocusRequester, so the effect runs once per entry into composition
      // rather than on every recomposition.
      LaunchedEffect(focusRequester) {
        if (showKeyboard.value) {
          focusRequester.requestFocus()
          // Wait one frame so the field is focused before showing the keyboard
          awaitFrame()
          // If no keyboard controller is available, this call is skipped and only focus is
          // applied.
          keyboard?.show()
        }
      }
      val initialText = signText ?: ""
      // Because the initial text is remembered, later changes to signText do not reset the field.
      // The cursor starts after the last character.
      val textState = remember {
        mutableStateOf(TextFieldValue(text = initialText, selection = TextRange(initialText.length)))
      }
      // This count is recomputed on each recomposition from the trimmed state that drives the
      // counter below.
      val recycleWordCount = textState.value.text.length
      Box(
        modifier = Modifier
            .padding(start = 16.dp, top = 12.dp, end = 16.dp)
            .border(1.dp, Color(0xFFDCDCDD), RoundedCornerShape(size = 16.dp))
            .fillMaxWidth().height(152.dp),
      ) {
        val textStyle = TextStyle(
          color = Color(0xFF000000),
          fontSize = 16.sp,
          fontWeight = FontWeight.Bold,
          textAlign = TextAlign.Start,
        )
        BasicTextField(
          value = textState.value,
          onValueChange = {
            // Keep at most 50 characters and 3 lines
            var value = it
            val contentText = value.text
            if (contentText.length > 50) {
              // The 50-character cut applies first, then the text is reduced to its first three
              // lines. For example, a 60-character paste keeps 50 characters, and "a\nb\nc\nd"
              // becomes "a\nb\nc". Length counts UTF-16 units.
              val newText = contentText.substring(0, 50)
              value = value.copy(text = newText)
            }
            textState.value = value
            textState.value = value.copy(
                text = textState.value.text.lines().take(3).joinToString("\n"))
          },
          modifier = Modifier
              .padding(20.dp)
              .fillMaxWidth()
              .align(alignment = Alignment.TopStart)
              .focusRequester(focusRequester),
          textStyle = textStyle,
          decorationBox = { innerTextField ->
            if (textState.value.text.isEmpty()) {
              // The placeholder is drawn under the inner field only while the text is empty, and
              // it disappears on the first character.
              Text("充分展示自己的魅力,可以获得更多关注哦～", color = Color(0x66333333),
                  fontFamily = AppTypography.primaryFontFamily)
            }
            innerTextField()
          }
        )
        // Since edits are capped at 50, the counter never exceeds 50/50.
        Text("${recycleWordCount}/50", modifier = Modifier
            .align(alignment = Alignment.BottomEnd).padding(16.dp),
            color = Color.Gray, fontSize = 12.sp, fontFamily = AppTypography.secondaryFontFamily)
      }
      Text(
          "1.每周仅支持修改3次\n2.最多支持3行展示", modifier = Modifier.wrapContentHeight()
          .padding(start = 16.dp, top = 8.dp, bottom = 32.dp), color = Color.Black.copy(alpha = 0.4f),
          fontFamily = AppTypography.secondaryFontFamily)
      // The click reads the text at tap time, so it always saves the latest trimmed value.
      primaryButton("保存",
        color = Color(0xFF662C1B),
        background = DrawableIds.buttonBackground,
        onClick = { onSave.invoke(textState.value.text) })
    }
  }
}
