package room.seat.item

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.score.ScoreItem
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.gartano.cp.room.seat.EmptySeatData
import com.gartano.cp.room.seat.SeatItem
import com.gartano.cp.room.seat.UserSeat

/**
 * One seat: the user's avatar (ringed while they speak), their score over its lower edge, and
 * name, or, when nobody sits there, a translucent circle with the seat's label. [onPositioned] reports the avatar's box, which the
 * seat decorations are laid over. A seat of a CP pair ([isCp]) rings the avatar pink.
 */
@Composable
fun SeatBox(
    seat: SeatItem,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    onPositioned: (LayoutCoordinates) -> Unit = {},
    isCp: Boolean = false,
) = SeatContent(seat, 54.dp, modifier, onClick, onPositioned, isCp)

/** The host's seat, drawn larger than the others. */
@Composable
fun MainSeatBox(
    seat: SeatItem,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    onPositioned: (LayoutCoordinates) -> Unit = {},
) = SeatContent(seat, 64.dp, modifier, onClick, onPositioned, false)

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun SeatContent(
    seat: SeatItem,
    size: Dp,
    modifier: Modifier,
    onClick: () -> Unit,
    onPositioned: (LayoutCoordinates) -> Unit,
    isCp: Boolean,
) {
    Column(
        modifier = modifier.width(size + 16.dp).clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val ring = when {
            seat is UserSeat && seat.audioAndWave -> Color(0xFF7DE899)
            isCp -> Color(0xFFFF7BAC)
            (seat as? UserSeat)?.isGold == true || (seat as? EmptySeatData)?.isGold == true -> Color(0xFFFFE24B)
            else -> Color.White.copy(alpha = 0.4f)
        }
        Box(contentAlignment = Alignment.BottomCenter) {
            Box(
                modifier = Modifier
                    .size(size)
                    .onGloballyPositioned(onPositioned)
                    .border(2.dp, ring, CircleShape)
                    .clip(CircleShape)
                    .background(Color.White.copy(alpha = 0.15f)),
                contentAlignment = Alignment.Center,
            ) {
                when (seat) {
                    is UserSeat -> GlideImage(
                        model = seat.avatar,
                        contentDescription = seat.name,
                        modifier = Modifier.size(size),
                        contentScale = ContentScale.Crop,
                    )
                    is EmptySeatData -> Text(seat.label, color = Color.White, fontSize = 12.sp)
                }
            }
            if (seat is UserSeat) SeatScore(seat.scoreItem)
        }
        Text(
            text = when (seat) {
                is UserSeat -> seat.name
                is EmptySeatData -> if (seat.isGold) "金币座" else "点击上麦"
            },
            color = Color.White,
            fontSize = 10.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center,
        )
    }
}

/** A seated user's score: its icon and value on a dark pill. */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun SeatScore(score: ScoreItem) {
    Row(
        modifier = Modifier.background(Color.Black.copy(alpha = 0.5f), RoundedCornerShape(6.dp)).padding(horizontal = 3.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        GlideImage(model = score.icon, contentDescription = null, modifier = Modifier.size(8.dp))
        Text(score.score.toString(), color = Color.White, fontSize = 8.sp)
    }
}
