/*
 * Renders a list of RichTextBean items as one centered Compose Text in which image items become
 * inline Glide images and text items become optionally colored spans. It makes two passes over the
 * same list. The first builds the InlineTextContent map keyed by each item's imageTag. The second
 * builds the annotated string that refers to those keys in list order. Text.inlineContent then
 * joins the two, so each tag appended must have a map entry.
 */
package com.tencent.qcloud.tuikit.tuichat.composeui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.gartano.cp.webservice.bean.feed.RichTextBean
import font.FontResources

/**
 * Base color for the whole Text; a span with a color overrides it for its own text only.
 */
val textColor = Color(0xFF373737)
val textStyle = TextStyle(
    fontSize = 20.sp
)

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun ComposeSpanText(richTexts: List<RichTextBean>) {
    Column(
        modifier = Modifier.wrapContentWidth(Alignment.Start).wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Rebuilt on every recomposition; if two image items share an imageTag, the later item's
        // image replaces the earlier one for both spots.
        val inlineContentMap = mutableMapOf<String, InlineTextContent>()
        richTexts.forEach { item ->
            if (!item.img.isNullOrEmpty()) {
                // Reserves a 27sp square slot, centered on the text line, into which the Glide
                // image is drawn.
                inlineContentMap[item.imageTag] = InlineTextContent(
                    Placeholder(
                        width = 27.sp,
                        height = 27.sp,
                        placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
                    ),
                    {
                        GlideImage(
                            model = item.img ?: "",
                            contentDescription = "",
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .size(27.dp)
                        )
                    })
            }
        }
        // An item with a non-empty img shows only its image, even if it also has text; items with
        // neither produce nothing.
        val customTextAnnotated = buildAnnotatedString {
            richTexts.forEach {
                if (!it.img.isNullOrEmpty()) {
                    // This id matches a key the first pass added, because both passes use the same
                    // non-empty img test.
                    appendInlineContent(it.imageTag)
                } else {
                    if (!it.text.isNullOrEmpty()) {
                        if (!it.color.isNullOrEmpty()) {
                            // Only "#" plus exactly six hex digits is passed to parseColor; for
                            // example "#FF0000" is used, while "#FFF" or "red" get the fixed
                            // fallback.
                            var lastColor = if (it.color.isValidColorCode()) {
                                it.color
                            } else {
                                "#faa755"
                            }
                            withStyle(style = SpanStyle(color = Color(android.graphics.Color.parseColor(lastColor)))) {
                                append(it.text ?: "")
                            }
                        } else {
                            // Text without a color keeps the base textColor.
                            append(it.text ?: "")
                        }
                    }
                }
            }
        }
        val font = FontFamily(Font(FontResources.spanTextFont))
        Text(
            text = customTextAnnotated,
            modifier = Modifier.fillMaxHeight().align(Alignment.CenterHorizontally),
            color = textColor,
            fontSize = 15.55.sp,
            fontFamily = font,
            textAlign = TextAlign.Center,
            inlineContent = inlineContentMap
        )
    }
}

@Preview
@Composable
fun PreViewTextSpan() {
    val list = listOf(
        RichTextBean(text = "这是一个测试文字"),
        RichTextBean(text = "这里是结尾")
    )
    ComposeSpanText(list)
}

/**
 * A null receiver is treated as an empty string, so it returns false.
 */
fun String?.isValidColorCode() = "^#[0-9A-Fa-f]{6}$".toRegex().matches(this ?: "")
