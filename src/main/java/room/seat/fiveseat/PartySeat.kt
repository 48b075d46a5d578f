/*
 * Lays out a party room's seats inside a parent Box: a main seat at top centre, two rows of four
 * seats at fixed top offsets below it, and an optional guard seat near the top-right corner. Every
 * seat reports its clicks and layout coordinates to the caller through callbacks that carry the
 * seat's index into users. guardSeat builds the guard seat as a fixed-size column: a circular
 * avatar with a decorative frame over it, and a one-line label underneath.
 */
package room.seat.fiveseat

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.gartano.cp.room.seat.PkIcons
import com.gartano.cp.room.seat.RoomSeatTemplate
import com.gartano.cp.room.seat.SeatItem
import com.cyvator.cp.peldanex.sync.PRoomGuard
import room.seat.item.MainSeatBox
import room.seat.item.SeatBox

// Party layout: seat 0 on top, seats 1..4 and 5..8 in two rows below.
@Composable
fun BoxScope.partySeat(
    users: List<SeatItem>,
    showGuard: Boolean = false,
    guard: PRoomGuard? = null,
    onSeatClick: (Int) -> Unit = {},
    onPositioned: (Int, LayoutCoordinates) -> Unit = { _, _ -> },
    onGuardClick: () -> Unit = {}
) {
    // Draws nothing unless the list matches the PARTY template size, because the code below reads
    // users[0] through users[8] by index with no further checks.
    if (users.size != RoomSeatTemplate.PARTY.size) return
    // o is a plain Modifier, and each child starts its own modifier chain from it.
    val o = Modifier
    // The main seat uses index 0 for both the list lookup and the callbacks.
    MainSeatBox(
        seat = users[0],
        modifier = o.align(Alignment.TopCenter),
        onClick = { onSeatClick(0) },
        onPositioned = { onPositioned(0, it) },
    )

    // The top padding of 96.dp puts this row below the main seat, and SpaceBetween spreads the
    // four seats from edge to edge inside the 4.dp side insets.
    Row(
        modifier = o
            .padding(start = 4.dp, top = 96.dp, end = 4.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // Each lambda captures its own i, so seat 3 reports 3 to onSeatClick and onPositioned.
        for (i in 1..4) {
            SeatBox(
                seat = users[i],
                modifier = o,
                onClick = { onSeatClick(i) },
                onPositioned = { onPositioned(i, it) },
            )
        }
    }

    // This row sits 90.dp below the first row (186 minus 96).
    Row(
        modifier = o
            .padding(start = 4.dp, top = 186.dp, end = 4.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        for (i in 5..8) {
            SeatBox(
                seat = users[i],
                modifier = o,
                onClick = { onSeatClick(i) },
                onPositioned = { onPositioned(i, it) },
            )
        }
    }

    // The guard is the last child of the Box, so it is drawn above the seat rows.
    if (showGuard) {
        // Alignment is applied before padding, so the guard moves 15.dp down and 50.dp in from the
        // top-end corner.
        guardSeat(
            guard = guard,
            modifier = o
                .align(Alignment.TopEnd)
                .padding(top = 15.dp, end = 50.dp),
            onClick = onGuardClick
        )
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun guardSeat(
    guard: PRoomGuard?,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // Falls back to the default avatar when guard is null or when its avatar is null.
    val avatar = guard?.avatar ?: PkIcons.defaultAvatar
    // The height of 74.dp is the 60.dp avatar box plus the 14.dp label.
    Column(
        modifier = modifier
            .width(60.dp)
            .height(74.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier.size(60.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // With the 8.dp and 10.dp offsets, the 43.dp avatar sits inside the 60.dp frame area.
            // Only the avatar has a click handler.
            GlideImage(
                model = avatar,
                modifier = Modifier
                    .padding(start = 8.dp, top = 10.dp)
                    .size(43.dp)
                    .clip(CircleShape)
                    .clickable { onClick() },
                contentDescription = "",
                contentScale = ContentScale.Crop
            )
            // The frame is drawn after the avatar, so it sits on top of it and fills the whole
            // 60.dp box.
            Image(
                painter = painterResource(id = PkIcons.guardFrame),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
        // The label is centred vertically in its 14.dp strip and is cut to one ellipsized line
        // within the 60.dp width.
        Text(
            text = "守护",
            modifier = Modifier
                .fillMaxWidth()
                .height(14.dp)
                .wrapContentHeight(Alignment.CenterVertically),
            color = Color(0xFFFFE24B),
            fontSize = 10.sp,
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
