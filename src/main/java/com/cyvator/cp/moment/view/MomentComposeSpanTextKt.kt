/*
 * Renders a list of rich-text segments as one Compose text block. Image segments become inline
 * Glide images and coloured segments become styled spans. The text is collapsed to three lines,
 * with an optional expand/collapse link below it. Two structures are built from the same list in
 * step: an inline-content map keyed by imageTag, and an annotated string that references those
 * keys. A remembered expanded flag drives maxLines, and onTextLayout reports through afterLayout
 * when the text needs three or more lines.
 */
package com.cyvator.cp.moment.view

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.gartano.cp.common.util.Logger2
import com.gartano.cp.webservice.bean.feed.RichTextBean
import font.FontResources
import room.chat.ui.isHexColor

/**
 * These are shared by every instance: the base text colour, the link colour, and the 20sp line
 * height applied through style.
 */
private val textColor = Color(0xFF373737)
private val expandColor = Color(0xFF4278DC)
private val textStyle = TextStyle(lineHeight = 20.sp)

/**
 * 正文 & 展开/收起展示
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun MomentComposeSpanText(
    richTexts: List<RichTextBean>,
    showExpand: Boolean = false,
    afterLayout : (Boolean) -> Unit,
) {
    // This state is not keyed on richTexts, so the flag survives recomposition with new segments.
    // It starts false, meaning collapsed.
    var expanded by remember { mutableStateOf(false) }

    Column(modifier = Modifier.wrapContentWidth(Alignment.Start), horizontalAlignment = Alignment.Start) {

          // The map is rebuilt on every recomposition. Segments sharing an imageTag end up with
          // one entry, the last one written.
          val inline = mutableMapOf<String, InlineTextContent>().apply {
              for (text in richTexts) {
                  if (!text.img.isNullOrEmpty()) {
                      // The placeholder width is 17.5 + 11.5 = 29sp, numerically matching the
                      // 29.dp image size below.
                      this[text.imageTag] = InlineTextContent(
                          Placeholder(
                              width = (17.5f + 11.5f).sp,
                              height = 16.sp,
                              placeholderVerticalAlign = PlaceholderVerticalAlign.TextBottom
                          )
                      ) {
                          GlideImage(
                              model = text.img ?: "",
                              contentDescription = "",
                              modifier = Modifier
                                  .align(Alignment.CenterHorizontally)
                                  .size(29.dp)
                          )
                      }
                  }
              }
          }

          val annotatedString = buildAnnotatedString {
              for (item in richTexts) {
                  // An image wins over text: a segment with both img and text contributes only the
                  // image, and one with neither adds nothing. Because this uses the same img check
                  // as the map above, each appended tag has a matching inline entry.
                  if (!item.img.isNullOrEmpty()) {
                      //占位空格
                      append(" ")
                      appendInlineContent(item.imageTag)
                  } else if (!item.text.isNullOrEmpty()) {
                      if (!item.color.isNullOrEmpty()) {
                          // A non-empty colour that isHexColor rejects falls back to the fixed hex
                          // value instead of being passed to parseColor as is.
                          val color = if (item.color.isHexColor()) item.color else "#faa755"
                          withStyle(SpanStyle(color = Color(AndroidColor.parseColor(color)))) {
                              append(item.text)
                          }
                      } else {
                          append(item.text)
                      }
                  }
              }
          }

          // When collapsed, the text is capped at 3 lines and ends in an ellipsis; when expanded,
          // the cap is lifted.
          Text(
              text = annotatedString,
              color = textColor,
              fontSize = 14.sp,
              fontFamily = FontFamily(Font(FontResources.textFont)),
              textAlign = TextAlign.Left,
              overflow = TextOverflow.Ellipsis,
              maxLines = if (expanded) Int.MAX_VALUE else 3,
              inlineContent = inline,
              onTextLayout = {
                  Logger2.i("MomentComposeSpanText", "onTextLayout lineCount:${it.lineCount} , text:${annotatedString.text}")
                  //是否显示展开/收起
                  if (expanded) {
                      // Only true is ever reported. When expanded, any layout of 3 or more lines
                      // signals that the toggle applies.
                      if (it.lineCount >= 3) {
                          afterLayout(true)
                      }
                  } else if (it.lineCount >= 3) {
                      if (it.isLineEllipsized(2)) {
                          //显示展开/收起
                          afterLayout(true)
                      }
                  }
              }
              , style = textStyle
          )

          // This log runs on each recomposition, not on each layout.
          Logger2.i("MomentComposeSpanText", "onTextLayout localShowExpand:${showExpand} , text:${annotatedString.text}")

          // The link's visibility comes only from the showExpand parameter, not from the layout
          // result computed above.
          if (showExpand) {
              Text(
                  text = if (expanded) {
                      "收起"
                  } else {
                      "展开"
                  },
                  modifier = Modifier
                      .padding(top = 2.dp)
                      .clickable {
                          // Flipping the state recomposes with a new maxLines, which re-lays out
                          // the text and re-runs onTextLayout.
                          expanded = !expanded
                      },
                  color = expandColor,
                  fontSize = 14.sp,
                  fontFamily = FontFamily(Font(FontResources.textFont))
              )
          }
    }
}
