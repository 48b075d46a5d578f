/*
 * Draws a rounded blue pill for a voice clip: either the clip itself, with a toggle icon, a voice
 * graphic and its length, or a placeholder pill. VoiceSignSection decides which pill to show from
 * the url and canAdd. VoiceSign keeps no state of its own. Tapping its icon passes the url and the
 * flipped selected value to onChange, and the caller must pass the new selected value back in for
 * the icon and animation to change.
 */
package com.cyvator.cp.main.user

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.gartano.cp.composeui.ComposeUiResources
import app.theme.AppTypography

/**
 * Shows one recorded clip. The icon toggles selection, and the rest of the pill runs onClick.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun VoiceSign(
    selected: Boolean,
    url: String?,
    duration: Int?,
    modifier: Modifier = Modifier,
    onChange: (String, Boolean) -> Unit = { _: String, _: Boolean -> },
    onClick: () -> Unit = {},
) {
    // Nothing is drawn when the url or duration is null, so the caller's layout simply gets no
    // pill.
    val u = url ?: return
    val d = duration ?: return
    // An empty url is treated the same as no clip.
    if (u.isEmpty()) {
        return
    }
    // Clickable comes after padding, so only the area inside the 4dp and 12dp insets reacts to
    // taps, while the background and border cover the full pill.
    Row(
        modifier = modifier
            .background(Color(0xFF71A0F8), RoundedCornerShape(18.dp))
            .border(width = 1.dp, color = Color(0xFF4278DC), shape = RoundedCornerShape(18.dp))
            .padding(start = 4.dp, end = 12.dp)
            .clickable { onClick() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This icon's own clickable takes taps inside its 24dp box, so those taps fire onChange
        // and not the row's onClick.
        Image(
            painter = painterResource(
                id = if (selected)
                    ComposeUiResources.voiceSelectedIcon
                else
                    ComposeUiResources.voiceUnselectedIcon
            ),
            contentDescription = "",
            modifier = Modifier
                .size(24.dp)
                .clickable { onChange(u, !selected) },
            contentScale = ContentScale.Crop,
        )
        // While selected, an animated wave loaded through Glide replaces the static voice image at
        // the same 12dp offset and 28dp size, so the pill keeps the same width.
        if (selected) {
            GlideImage(
                model = ComposeUiResources.voiceWaveAnimation,
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 12.dp)
                    .size(28.dp),
                contentScale = ContentScale.Crop
            )
        } else {
            Image(
                painter = painterResource(id = ComposeUiResources.voiceIcon),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 12.dp)
                    .size(28.dp),
                contentScale = ContentScale.Crop,
            )
        }
        // The duration is shown as whole seconds with no formatting; for example, 15 becomes "15s"
        // and 0 becomes "0s".
        Text(
            text = "${d}s",
            modifier = Modifier
                .padding(start = 8.dp),
            color = Color(0xFFFFFFFF),
            fontFamily = AppTypography.primaryFontFamily,
            fontSize = 10.sp,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Placeholder pill with the same colours and shape as VoiceSign, holding the voice image and a
 * caller-supplied label. Any tap inside its padding runs onAddClick.
 */
@Composable
fun VoiceSignAdd(
    text: String,
    modifier: Modifier = Modifier,
    onAddClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .background(Color(0xFF71A0F8), RoundedCornerShape(18.dp))
            .border(width = 1.dp, color = Color(0xFF4278DC), shape = RoundedCornerShape(18.dp))
            .padding(horizontal = 6.dp)
            .clickable { onAddClick() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = ComposeUiResources.voiceIcon),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 6.dp)
                .size(28.dp),
            contentScale = ContentScale.Crop,
        )
        Text(
            text = text,
            modifier = Modifier
                .padding(start = 8.dp),
            color = Color(0xFFFFFFFF),
            fontFamily = AppTypography.secondaryFontFamily,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Chooses among a clip pill, an add pill and an inert pill.
 */
@Composable
fun VoiceSignSection(
    canAdd: Boolean,
    url: String,
    duration: Int,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onAdd: () -> Unit = {},
    onChange: (String, Boolean) -> Unit = { _: String, _: Boolean -> },
) {
    when {
        // A non-empty url wins even when canAdd is true. onClick is empty here, so only the icon's
        // toggle responds.
        url.isNotEmpty() -> VoiceSign(
            selected = selected,
            url = url,
            duration = duration,
            modifier = modifier,
            onChange = onChange,
            onClick = {}
        )

        // With no url, canAdd picks the add label wired to onAdd. Otherwise the empty-state label
        // is shown with a click handler that does nothing.
        canAdd -> VoiceSignAdd(
            text = "添加声音",
            modifier = modifier,
            onAddClick = onAdd
        )

        else -> VoiceSignAdd(
            text = "暂无声音",
            modifier = modifier,
            onAddClick = {}
        )
    }
}
