/*
 * Renders a fixed-width white column of tappable feature rows, grouped into sections.
 * MeFeatureScreen walks the nested list and emits one ItemFeature row per FunctionItem, with a
 * faint divider between groups. Each row loads its icon through Glide and, when tapped, hands the
 * item's url string back through the shared onItemClick callback. No state is held here; the data
 * and click handling all come from the caller.
 */
package com.cyvator.cp.main.user

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.gartano.cp.webservice.bean.FunctionItem
import app.theme.AppTypography

/**
 * Glide's Compose image API is marked experimental, so this opt-in is needed to call GlideImage.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
 fun ItemFeature(icon: String, text: String, scheme: String, onClick: (String) -> Unit) {
    Row(
        modifier = Modifier
            .clickable {
                // Only scheme is passed back, not the label or icon, so the caller decides what a
                // tap does from that string alone.
                onClick(scheme)
            }
            .fillMaxWidth()
            .padding(start = 19.dp, bottom = 15.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is cropped to fill a 32 dp square, and the empty content description gives it
        // no spoken label.
        GlideImage(
            model = icon,
            contentDescription = "",
            modifier = Modifier.size(32.dp),
            contentScale = ContentScale.Crop
        )
        Text(
            modifier = Modifier.padding(start = 10.dp),
            text = text,
            color = Color(0xFF333333),
            fontSize = 14.sp,
            fontFamily = AppTypography.secondaryFontFamily
        )
    }
}

@Composable
fun MeFeatureScreen(
    list: List<List<FunctionItem>> = emptyList(),
    modifier: Modifier = Modifier,
    onItemClick: (String) -> Unit
) {

    Column(
        modifier = modifier
            .fillMaxHeight()
            .width(211.dp)
            .background(Color.White)
            .padding(top = 95.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        list.forEachIndexed { index, functionItems ->
            functionItems.forEach {
                ItemFeature(it.iconUrl, it.name, it.url, onItemClick)
            }
            // Dividers go only between groups: with three groups, indices 0 and 1 get one and
            // index 2 does not; an empty inner list still gets a divider unless it is last.
            if (index != list.size-1) {
                Divider(
                    color = Color.Black.copy(alpha = 0.05f),
                    modifier = Modifier.padding(start = 19.dp, end = 19.dp, top = 4.dp, bottom = 19.dp)
                )
            }

        }
    }
}
