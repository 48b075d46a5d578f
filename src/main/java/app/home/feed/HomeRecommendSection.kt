/*
 * Renders two horizontally scrolling home-feed rows from a list of items that carry an image URL:
 * one of stretched rectangular images and one of circular avatars, each avatar drawn over a
 * background and given a badge. Each section draws nothing for a null or empty list. Otherwise it
 * builds a LazyRow whose entries are keyed by list position and pass that position to the caller's
 * click handler. The item composables hold no state; they only load the URL through Glide and
 * forward clicks. The file-level opt-in is required because GlideImage is an experimental API.
 */
@file:OptIn(ExperimentalGlideComposeApi::class)

package app.home.feed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.theme.AppTypography

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

/**
 * Because padding comes before width and height, each entry takes 102 by 72 dp in the row, but
 * only the inner 92 by 72 dp image reacts to clicks. FillBounds stretches the image to that box
 * without keeping its aspect ratio.
 */
@Composable
fun ActivityItem(
    imgUrl: String,
    onClick: () -> Unit = {},
) {
    GlideImage(
        model = imgUrl,
        contentDescription = "",
        modifier =
            Modifier
                .padding(horizontal = 5.dp)
                .width(92.dp)
                .height(72.dp)
                .clickable { onClick() },
        contentScale = ContentScale.FillBounds,
    )
}

@Composable
fun ActivitySection(
    items: List<ActivityItem>?,
    modifier: Modifier = Modifier,
    onItemClick: (Int) -> Unit = {},
) {
    // Returning before LazyRow means an absent list takes no space and leaves the modifier
    // unapplied.
    if (items.isNullOrEmpty()) return
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(start = 7.dp, end = 7.dp),
    ) {
        // Here ActivityItem in the parameter type is the class with an image property, not the
        // composable of the same name. Keys are positions, so they are always unique, but an
        // entry's key changes when items before it are added or removed. The third entry reports
        // index 2.
        items.forEachIndexed { index, activity ->
            item(key = index) {
                ActivityItem(
                    imgUrl = activity.image,
                    onClick = { onItemClick(index) },
                )
            }
        }
    }
}

@Composable
fun RecommendPersonItem(
    imgUrl: String,
    onClick: () -> Unit = {},
) {
    // The 6 dp padding sits outside the 72 dp square, so each slot is 84 dp wide.
    Box(
        modifier = Modifier.padding(horizontal = 6.dp).size(72.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // Drawn first so it lies under the avatar, filling the whole square.
        Image(
            painter = painterResource(R.drawable.recommend_person_bg),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // At 63 dp centred in 72 dp, the avatar leaves a 4.5 dp band of background on each side.
        // Of all the parts, only the avatar has a click handler.
        GlideImage(
            model = imgUrl,
            contentDescription = "",
            modifier =
                Modifier
                    .align(Alignment.Center)
                    .size(63.dp)
                    .clip(CircleShape)
                    .clickable { onClick() },
            contentScale = ContentScale.Crop,
        )
        // Badge shown at the bottom of the avatar
        Box(
            modifier =
                Modifier
                    .align(Alignment.BottomCenter)
                    .border(
                        width = 2.dp,
                        color = Color.White,
                        shape = RoundedCornerShape(6.dp),
                    ).border(
                        width = 3.dp,
                        color = Color(0xFF4278DC),
                        shape = RoundedCornerShape(7.dp),
                    ).background(
                        color = Color(0xFF71A0F8),
                        shape = RoundedCornerShape(7.dp),
                    ).padding(horizontal = 5.dp, vertical = 4.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The label is fixed and ignores the item data, so every avatar shows the same badge.
            Text(
                text = "语音中",
                color = Color.White,
                fontSize = 8.sp,
                fontFamily = AppTypography.primaryFontFamily,
            )
        }
    }
}

@Composable
fun RecommendPersonSection(
    items: List<ActivityItem>?,
    modifier: Modifier = Modifier,
    onItemClick: (Int) -> Unit = {},
) {
    if (items.isNullOrEmpty()) return
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(start = 6.dp, end = 6.dp),
    ) {
        // Keying and index reporting work as in ActivitySection. Only the image of each item is
        // used.
        items.forEachIndexed { index, activity ->
            item(key = index) {
                RecommendPersonItem(
                    imgUrl = activity.image,
                    onClick = { onItemClick(index) },
                )
            }
        }
    }
}
