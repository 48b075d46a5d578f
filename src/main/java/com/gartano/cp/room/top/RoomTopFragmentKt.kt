/*
 * Draws the top bar of a room screen with Jetpack Compose: a header with room name, id and follow
 * control, an optional audience strip, and beneath them a row of network icons, a notice
 * decoration and a hat game countdown. RoomTopScreen unpacks a nullable RoomTopUiState into
 * RoomTopUiContainer, which lays out the header and the row and passes each click lambda to the
 * child that fires it. Children report clicks only through these lambdas and change no shared
 * state. The one piece of mutable state is the countdown value that HatGameCountDownContainer
 * keeps and restarts whenever the count passed to it changes.
 */
package com.gartano.cp.room.top

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.room.audience.RoomAudienceItem as AvatarWithBadge
import app.room.audience.RoomTopInfo as RoomTopHeader
import app.room.audience.badgeColors
import app.room.audience.borderBrushes
import app.room.audience.gradientBrushes
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.gartano.cp.common.util.Logger2
import com.gartano.cp.common.util.StringParser
import com.gartano.cp.composeui.ComposeUiResources
import com.gartano.cp.webservice.bean.TopIconEntity
import kotlinx.coroutines.delay
import widget.StrokeText

/**
 * Adapts the screen state to the container and returns at once on null, so no bar is composed and
 * none of the callbacks can fire.
 */
@Composable
fun RoomTopScreen(
    info: RoomTopUiState?,
    modifier: Modifier = Modifier,
    onRoomInfoClick: () -> Unit = {},
    onAudienceClick: (Int) -> Unit = {},
    onMoreAudienceClick: () -> Unit = {},
    onFollowClick: () -> Unit = {},
    onNoticeClick: () -> Unit = {},
    onTopIconClick: (String) -> Unit = {},
    onHatGameClick: () -> Unit = {}
) {
    if (info == null) return
    // Arguments are positional, so their order must match RoomTopUiContainer's parameters;
    // info.banner fills the notice slot and info.hatGame the hatGame slot.
    RoomTopUiContainer(
        info.roomName,
        info.roomId,
        info.audienceList,
        info.audienceCount,
        modifier,
        info.showAudience,
        info.isFollowed,
        info.banner,
        info.topIcons,
        info.hatGame,
        onRoomInfoClick,
        onFollowClick,
        onAudienceClick,
        onMoreAudienceClick,
        onNoticeClick,
        onTopIconClick,
        onHatGameClick
    )
}

/**
 * Stacks the header and the icon row in one Box rather than a Column; the row's 44dp top padding
 * equals the 44dp height of the audience strip, which keeps the row below it.
 */
@Composable
fun RoomTopUiContainer(
    roomName: String,
    roomId: String,
    audienceList: List<TopIconItem>,
    audienceCount: Long,
    modifier: Modifier = Modifier,
    showAudience: Boolean = true,
    isFollowed: Boolean = false,
    notice: RoomTopBanner? = null,
    topIcons: List<TopIconEntity>? = null,
    hatGame: RoomTopInfo? = null,
    onRoomInfoClick: () -> Unit = {},
    onFollowClick: () -> Unit = {},
    onAudienceClick: (Int) -> Unit = {},
    onMoreAudienceClick: () -> Unit = {},
    onNoticeClick: () -> Unit = {},
    onTopIconClick: (String) -> Unit = {},
    onHatGameClick: () -> Unit = {}
) {
    Box(modifier = modifier.padding(bottom = 7.dp).fillMaxWidth()) {
        // The header gets the inverse of isFollowed, so its flag is true while the room is not
        // followed; the trailing lambda fills the header's slot with the audience strip.
        RoomTopHeader(
            roomName,
            roomId,
            !isFollowed,
            Modifier.padding(start = 13.dp, end = 10.dp).fillMaxWidth(),
            onRoomInfoClick,
            onFollowClick
        ) {
            // With showAudience false the slot stays empty but the header is still drawn.
            if (showAudience) {
                RoomTopAudience(
                    audienceList,
                    count = audienceCount,
                    onItemClick = onAudienceClick,
                    onMoreClick = onMoreAudienceClick
                )
            }
        }
        Row(
            modifier = Modifier.padding(start = 10.dp, top = 44.dp),
            verticalAlignment = Alignment.Bottom
        ) {
            // The null-or-empty check also smart-casts topIcons to non-null inside this block.
            if (!topIcons.isNullOrEmpty()) {
                Logger2.log("")
                LazyRow(Modifier) {
                    // Items are keyed by list index, so a reordered list rebinds by position; an
                    // entry with no icon still takes a key but draws nothing.
                    topIcons.forEachIndexed { index, entity ->
                        item(key = index) {
                            if (!entity.icon.isNullOrEmpty()) {
                                noticeNetContainer(
                                    entity.icon ?: "",
                                    entity.url ?: "",
                                    { url -> onTopIconClick(url) },
                                    Modifier.padding(end = 5.dp)
                                )
                            }
                        }
                    }
                }
            }
            // Only whether a banner exists matters here; none of its fields are read.
            if (notice != null) {
                NoticeDecorContainer(onNoticeClick)
            }
            // Only a non-negative countdown is shown
            hatGame?.remain?.takeIf { it >= 0L }?.let {
                // A remain of 0 still shows the container, and the countdown loop never decrements
                // it because it is already zero.
                HatGameCountDownContainer(it, onHatGameClick, Modifier.padding(start = 5.dp))
            }
        }
    }
}

/**
 * A fixed 67 by 26dp box holding a 60 by 22dp clickable pill at bottom start and a badge at top
 * end, so the badge sticks out past the pill's top right corner.
 */
@Composable
fun HatGameCountDownContainer(count: Long, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.width(67.dp).height(26.dp)
    ) {
        val shape6 = RoundedCornerShape(6.dp)
        // Keyed on count, so a new count from the caller resets the shown value, while recomposing
        // with the same count keeps it. For example, count 90 shows 90 and three seconds later 87.
        var countDown by remember(count) { mutableLongStateOf(count) }
        Box(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .height(22.dp)
                .width(60.dp)
                .background(Color(4293296400L), shape6)
                .border(1.dp, Color(4282976000L), shape6)
                .clickable { onClick() }
        ) {
            Box(
                modifier = Modifier.width(60.dp).height(21.dp).padding(0.5.dp)
                    .background(Color(4294953021L), shape6)
                    .border(0.5.dp, Color(4294962831L), shape6)
            ) {
                Image(
                    painter = painterResource(ComposeUiResources.hatGameClock),
                    contentDescription = "",
                    modifier = Modifier.padding(start = 5.dp)
                        .size(18.dp),
                    contentScale = ContentScale.Crop
                )
                StrokeText(
                    StringParser.formatCountDown(countDown),
                    Color(4282976000L),
                    4.0F,
                    10.sp,
                    Modifier.align(Alignment.CenterStart)
                        .padding(start = 26.dp)
                )
            }
        }
        // Drawn after the pill so it sits on top of it; it is not clickable, so taps on the part
        // outside the pill do nothing.
        Image(
            painter = painterResource(ComposeUiResources.hatGameBadge),
            contentDescription = "",
            modifier = Modifier.align(Alignment.TopEnd).size(14.dp),
            contentScale = ContentScale.Crop
        )
        // Ticks the countdown down once per second
        LaunchedEffect(count) {
            // The first decrement waits a full second, so the starting value is shown for one
            // second. The loop runs until the countdown reaches zero, count changes or this leaves
            // composition, which cancels the coroutine.
            delay(1000L)
            // The loop stops at zero, so the value never goes negative. Starting from 3, the
            // display reads 2 at one second, 1 at two seconds and 0 at three seconds, and the loop
            // ends after one more delay.
            while (countDown > 0L) {
                countDown -= 1L
                delay(1000L)
            }
        }
    }
}

/**
 * A fixed-size notice image whose click has no indication, because a remembered interaction source
 * is passed with a null indication, so no ripple is drawn.
 */
@Composable
fun NoticeDecorContainer(onNoticeClick: () -> Unit, modifier: Modifier = Modifier) {
    val crop = ContentScale.Crop
    val interactionSource = remember { MutableInteractionSource() }
    Image(
        painter = painterResource(ComposeUiResources.noticeDecor),
        contentDescription = "",
        modifier = modifier.width(50.dp).height(22.dp)
            .clickable(interactionSource, null) { onNoticeClick() },
        contentScale = crop
    )
}

/**
 * count defaults to the list size, but the container passes audienceCount, so the number shown may
 * differ from the number of avatars drawn.
 */
@Composable
fun RoomTopAudience(
    audienceList: List<TopIconItem>,
    modifier: Modifier = Modifier,
    count: Long = audienceList.size.toLong(),
    onItemClick: (Int) -> Unit = {},
    onMoreClick: () -> Unit = {}
) {
    Box(
        modifier = modifier.fillMaxWidth().height(44.dp),
        contentAlignment = Alignment.CenterEnd
    ) {
        // Both children align to the center end; the 30dp end padding leaves room for the 27dp
        // count circle plus its 3dp start padding, so avatars do not run under it.
        LazyRow(
            modifier = Modifier.padding(end = 30.dp)
        ) {
            audienceList.forEachIndexed { index, item ->
                item(key = index) {
                    // Styling is looked up by position; getOrNull gives null for any index past
                    // the end of gradientBrushes, borderBrushes or badgeColors, so later avatars
                    // are drawn with null styling.
                    AvatarWithBadge(
                        item.avatar,
                        item.name,
                        Modifier,
                        item.id,
                        gradientBrushes.getOrNull(index),
                        borderBrushes.getOrNull(index),
                        badgeColors.getOrNull(index),
                        { onItemClick(index) }
                    )
                }
            }
        }
        Box(
            modifier = Modifier.padding(start = 3.dp).size(27.dp)
                .background(Color(1275068416), CircleShape)
                .border(1.dp, Color(2566914048L), CircleShape),
            contentAlignment = Alignment.TopStart
        ) {
            // Only the count text is clickable, not the whole circle around it.
            Text(
                "${count}人",
                modifier = Modifier.align(Alignment.Center).clickable { onMoreClick() },
                color = Color.White,
                fontSize = 9.sp
            )
        }
    }
}

/**
 * Loads the icon from its URL with Glide at a fixed 66 by 22dp. A click passes back scheme rather
 * than icon, and no ripple is drawn because the indication is null.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun noticeNetContainer(icon: String, scheme: String, onNoticeClick: (String) -> Unit, modifier: Modifier = Modifier) {
    val interactionSource = remember { MutableInteractionSource() }
    GlideImage(
        model = icon,
        contentDescription = "",
        modifier = modifier.width(66.dp).height(22.dp)
            .clickable(interactionSource, null) { onNoticeClick(scheme) },
        contentScale = ContentScale.Crop
    )
}
