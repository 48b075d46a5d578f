/*
 * Draws one card of a series pager from a SeriesEntry: a stretched background image, a title image
 * with an owned/total count, a collectors label, and then either up to five overlapping collector
 * avatars or a placeholder text. interpolateSize turns the enabled flag and expandFraction into
 * the card size, between 163 and 217 dp wide and between 258 and 361 dp high. Disabled cards are
 * drawn at 40% opacity. Tapping the card calls openSeriesDetail, while the label, the avatars and
 * the placeholder each call clickCollectors. The avatars are plain ImageViews placed in a
 * ConstraintLayout through AndroidView.
 */
package app.gift.detail

import android.widget.ImageView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.gartano.cp.common.util.DensityUtil
import com.gartano.cp.common.util.Logger2
import com.cyvator.cp.gift.wall.SeriesEntry
import image.ImageLoader
import app.theme.AppTypography
import kotlin.math.abs
import kotlin.math.min
import com.cyvator.cp.R

/**
 * Only the absolute value of expandFraction is used, so +0.5 and -0.5 give the same card size.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
internal fun SeriesPagerItem(
    wallItem: SeriesEntry,
    enabled: Boolean,
    expandFraction: Float,
    pageIndex: Int,
    pageCount: Int,
    clickCollectors: () -> Unit,
    openSeriesDetail: () -> Unit
) {
    // For an enabled card, interpolateSize gives 163 + 54 * (1 - |f|): f = 0 yields 217 dp, f =
    // 0.5 yields 190 dp and f = 1 yields 163 dp. A disabled card gives 163 + 54 * |f|, so it is
    // smallest at f = 0.
    val cardWidth = interpolateSize(217, 163, enabled, expandFraction).dp
    // Height follows the same rule, so an enabled card at f = 0.5 is 258 + 103 * 0.5 = 309.5 dp
    // high.
    val cardHeight = interpolateSize(361, 258, enabled, expandFraction).dp
    val modifier = if (!enabled) Modifier.alpha(0.4f) else Modifier
    // indication = null removes the press ripple. The collectors elements inside have their own
    // clickable, so a tap on them calls clickCollectors and not openSeriesDetail.
    Box(
        modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { openSeriesDetail() }
            )
            .width(cardWidth)
            .height(cardHeight)
            .fillMaxSize(),
        contentAlignment = Alignment.TopCenter
    ) {
        // FillBounds stretches the background to the card's current size as it resizes, ignoring
        // aspect ratio; the placeholder drawable is shown only when loading fails.
        GlideImage(
            model = wallItem.backgroundUrl,
            contentDescription = "卡片背景",
            modifier = Modifier
                .fillMaxSize(),
            contentScale = ContentScale.FillBounds,
            failure = placeholder(R.drawable.series_card_placeholder)
        )
        Column(
            modifier = Modifier.padding(top = 64.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            GlideImage(
                model = wallItem.titleImageUrl,
                contentDescription = "系列标题",
                modifier = Modifier
                    .width(77.dp)
                    .height(25.dp),
                contentScale = ContentScale.Crop
            )
            // Shows the counts as, for example, "(3/10)" for 3 owned out of 10.
            Text(
                modifier = Modifier.padding(top = 4.dp),
                text = "(${wallItem.ownedCount}/${wallItem.totalCount})",
                fontSize = 11.sp,
                color = Color.White,
                fontFamily = AppTypography.primaryFontFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The weighted spacer takes the leftover height of the column, pushing the collectors
            // section and the 31 dp bottom gap down toward the card's lower edge.
            Spacer(
                modifier = Modifier
                    .weight(1f)
            )
            Text(
                text = "收藏家",
                color = Color.White,
                fontSize = 9.sp,
                fontFamily = AppTypography.primaryFontFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { clickCollectors() }
                    )
            )
            // A null list and an empty list both take the placeholder branch.
            if (!wallItem.collectorAvatars.isNullOrEmpty()) {
                Spacer(Modifier.height(2.dp))
                // update clears the container first, so each time it runs the avatars are rebuilt
                // rather than added to the ones from an earlier run.
                AndroidView(
                    modifier = Modifier
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = { clickCollectors() }
                        ),
                    factory = { androidx.constraintlayout.widget.ConstraintLayout(it) },
                    update = { clContainer ->
                        clContainer.removeAllViews()
                        wallItem.collectorAvatars?.mapIndexed { index, str ->
                            // At most five avatars, each shifted further to the right
                            if (index >= 5) return@AndroidView
                            // Logs the index and string of each avatar that is drawn.
                            Logger2.log("PagerItem", "index:$index, str:$str")
                            ImageView(clContainer.context).run {
                                setBackgroundResource(com.gartano.cp.webservice.R.drawable.roominfo_panel_aurora_avatar_border)
                                // The 1 dp padding leaves the border background visible around the
                                // circular image.
                                val padding = DensityUtil.dp(1f)
                                setPadding(
                                    padding,
                                    padding,
                                    padding,
                                    padding
                                )
                                tag = index.toString()
                                ImageLoader.loadCircle(this, str)
                                val params = ConstraintLayout.LayoutParams(
                                    DensityUtil.dp(13f),
                                    DensityUtil.dp(13f)
                                )
                                // 0 is the ConstraintLayout parent id, so every avatar is aligned
                                // to the container's left edge and placed only by its margin.
                                params.leftToLeft = 0
                                // Avatars are 13 dp wide but step 8 dp, so neighbours overlap by 5
                                // dp; the fifth avatar starts at 32 dp and the row spans 45 dp.
                                params.leftMargin = index * DensityUtil.dp(8f)
                                // Inserting at index 0 puts each new avatar ahead of the earlier
                                // ones in drawing order, so the first avatar is drawn last and
                                // sits on top where they overlap.
                                clContainer.addView(this, 0, params)
                            }
                        }
                    })
            } else {
                // The placeholder gets 4 dp above it, where the avatar row gets 2 dp.
                Spacer(Modifier.height(4.dp))
                Text(
                    text = "虚位以待",
                    color = Color.White,
                    fontSize = 8.sp,
                    fontFamily = AppTypography.secondaryFontFamily,
                    modifier = Modifier
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = { clickCollectors() }
                        )
                )
            }
            // Bottom gap that keeps the collectors section off the card's lower edge.
            Spacer(Modifier.height(31.dp))
        }
    }
}

// Interpolates between the two sizes by the page offset; enabled pages grow as the offset shrinks
private fun interpolateSize(min: Int, max: Int, enabled: Boolean, expandFraction: Float) =
    min(min, max) + abs(min - max) * (if (enabled) 1 - abs(expandFraction) else abs(expandFraction))
