/*
 * Draws a room's seat area from a RoomSeatUiState as a rounded translucent panel with a remote
 * background image, an optional PK backdrop and one seat layout picked by the room's template. The
 * callbacks are never called here. They are passed to the chosen template renderer, so seat
 * clicks, press events, guard clicks and seat layout coordinates reach the caller through them.
 * Children of each Box are drawn in declaration order, so the background image lies under the
 * backdrop, which lies under the seats.
 */
package com.gartano.cp.room.seat

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.gartano.cp.common.util.Logger2
import com.gartano.cp.room.seat.template.FiveSeatTemplate
import room.seat.fiveseat.partySeat
import room.seat.fiveseat.renderOneSeat
import room.seat.fiveseat.renderThreeSeat

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun RoomSeatScreen(
    uiState: RoomSeatUiState? = null,
    modifier: Modifier = Modifier,
    onSeatClick: (Int) -> Unit = {},
    onSeatPress: (Int, Int) -> Unit = { _, _ -> },
    onSeatLayout: (Int, LayoutCoordinates) -> Unit = { _, _ -> },
    onEmptyClick: () -> Unit = {}
) {
    // A null state draws nothing at all, not even the panel, so callers can pass null while data
    // is loading.
    if (uiState == null) return

    // The outer panel fills its parent with a translucent black rounded fill, and its bottom
    // padding of 4dp keeps the content off the lower edge.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color(0x2B000000), RoundedCornerShape(24.dp))
            .padding(bottom = 4.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // This sits in the composable body, so it logs again on every recomposition of this scope
        // and not only when the URL changes.
        Logger2.i("RoomSeat", "background:${uiState.roomInfo.backGround}")
        // The size is fixed at 355 by 298 dp and centred at the top, and the clip matches the
        // panel's 24dp corners. If loading fails, defaultBackground is shown instead, so a bad or
        // empty URL still leaves a background.
        GlideImage(
            model = uiState.roomInfo.backGround,
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.TopCenter)
                .width(355.dp)
                .height(298.dp)
                .clip(RoundedCornerShape(24.dp)),
            contentScale = ContentScale.Crop,
            failure = placeholder(uiState.defaultBackground),
        )

        // The 4dp top offset applies to both the backdrop and the seats, which keeps them aligned
        // with each other.
        Box(
            modifier = Modifier.padding(top = 4.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Two halves of the PK backdrop, shown behind the seats during a room PK
            if (uiState.hasGaldeTo) {
                // The row starts 97dp below the inner box's top, so the backdrop sits behind the
                // seat rows and not behind the top of the panel.
                Row(
                    modifier = Modifier.padding(
                        start = 4.dp,
                        top = 97.dp,
                        end = 4.dp,
                    ),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Both halves use weight(1f), so they split the row's width equally whatever
                    // the panel width.
                    Image(
                        modifier = Modifier
                            .weight(1f)
                            .width(167.dp)
                            .height(186.dp),
                        contentDescription = "",
                        painter = painterResource(id = PkIcons.pkLeft),
                        contentScale = ContentScale.FillBounds
                    )
                    Image(
                        modifier = Modifier
                            .weight(1f)
                            .width(167.dp)
                            .height(186.dp),
                        contentDescription = "",
                        painter = painterResource(id = PkIcons.pkRight),
                        contentScale = ContentScale.FillBounds
                    )
                }
            }
            // Only THREE, FIVE, RADIO and PARTY draw seats, and any other template value leaves
            // just the background and the backdrop.
            when (uiState.roomInfo.template) {
                RoomSeatTemplate.THREE -> {
                    // The three-seat layout gets only cp23Stage, while cp45Stage is used only by
                    // the five-seat layout.
                    val onAnimationStatus = uiState.cpStatus.cp23Stage
                    renderThreeSeat(
                        seats = uiState.userSeatData,
                        stage = onAnimationStatus,
                        onSeatClick = onSeatClick,
                        onSeatPairChanged = onSeatPress,
                        onSeatPositioned = onSeatLayout
                    )
                }

                RoomSeatTemplate.FIVE -> {
                    val onAnimationStatus = uiState.cpStatus.cp23Stage
                    val onAnimationStatus1 = uiState.cpStatus.cp45Stage
                    // The five-seat layout takes both stages, and onSeatPress is passed on here as
                    // onSeatEvent.
                    FiveSeatTemplate(
                        list = uiState.userSeatData,
                        firstStage = onAnimationStatus,
                        secondStage = onAnimationStatus1,
                        onSeatClick = onSeatClick,
                        onSeatEvent = onSeatPress,
                        onSeatPositioned = onSeatLayout
                    )
                }

                RoomSeatTemplate.RADIO -> {
                    // In this layout the guard slot's click goes to onEmptyClick, and the PK
                    // backdrop flag is not passed.
                    renderOneSeat(
                        seats = uiState.userSeatData,
                        guard = uiState.guard,
                        onSeatClick = onSeatClick,
                        onGuardClick = onEmptyClick,
                        onSeatPositioned = onSeatLayout
                    )
                }


                RoomSeatTemplate.PARTY -> {
                    // showGuard is the negation of hasGaldeTo, so the guard slot is hidden
                    // whenever the PK backdrop is shown, and the two never appear together.
                    partySeat(
                        users = uiState.userSeatData,
                        showGuard = !uiState.hasGaldeTo,
                        guard = uiState.guard,
                        onSeatClick = onSeatClick,
                        onPositioned = onSeatLayout,
                        onGuardClick = onEmptyClick
                    )

                }


                else -> {}
            }

        }
    }
}
