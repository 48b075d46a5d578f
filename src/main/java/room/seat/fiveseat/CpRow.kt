/*
 * Draws one row of a paired-seat layout as an 86dp-tall box with two seats pinned to its top
 * corners. Until the stage is CP, a stage background sits behind the seats; at CP, a heart image
 * is centred between them instead. Each seat reports its own clicks and layout position through
 * separate callbacks.
 */
package room.seat.fiveseat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.gartano.cp.room.seat.PkIcons
import com.gartano.cp.room.seat.SeatItem
import com.gartano.cp.room.seat.cpgame.CpStage
import room.seat.item.SeatBox
import unnamed.RoomMakeCpContainer

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun CpRow(
    stage: CpStage?,

    // 左座位（必传）
    seatLeft: SeatItem,
    onLeftSeatClick: () -> Unit = {},
    onLeftSeatLayout: (LayoutCoordinates) -> Unit = {},

    // 右座位（必传）
    seatRight: SeatItem,
    onRightSeatClick: () -> Unit = {},
    onRightSeatLayout: (LayoutCoordinates) -> Unit = {},

    onStageClick: () -> Unit = {},
    modifier: Modifier = Modifier,
    stageText: String = "",
) {
    // A null stage counts as not CP, so the stage background still shows when no stage is known.
    val isCp = stage == CpStage.CP

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(86.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // 阶段背景（非真爱）
        if (!isCp) {
            // Box stacks its children in declaration order, so this background is drawn first and
            // both seats paint over it.
            RoomMakeCpContainer(
                stage = stage,
                modifier = Modifier.fillMaxSize(),
                onClick = onStageClick,
                infoText = stageText
            )
        }

        // Both seats get the same isCp flag, so they always switch appearance together.
        SeatBox(
            seat = seatLeft,
            modifier = Modifier.align(Alignment.TopStart),
            onClick = onLeftSeatClick,
            isCp = isCp,
            onPositioned = onLeftSeatLayout
        )

        SeatBox(
            seat = seatRight,
            modifier = Modifier.align(Alignment.TopEnd),
            onClick = onRightSeatClick,
            isCp = isCp,
            onPositioned = onRightSeatLayout
        )

        // 真爱心
        if (isCp) {
            // This comes last, so the 84dp heart draws on top of both seats and almost fills the
            // row's 86dp height.
            GlideImage(
                model = PkIcons.cpHeart,
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(84.dp),
                contentScale = ContentScale.Crop
            )
        }
    }
}

/**
 * This when is an expression over a nullable enum, so each new CpStage value needs its own branch
 * before it compiles. Null and STRANGER both map to 10dp.
 */
fun stageWidth(stage: CpStage?): Dp = when (stage) {
    null -> 10.dp
    CpStage.STRANGER -> 10.dp
    CpStage.ACCOMPANY -> 42.dp
    CpStage.ACCOMPANY_DEEP -> 60.dp
    CpStage.CP -> 101.5.dp
}
