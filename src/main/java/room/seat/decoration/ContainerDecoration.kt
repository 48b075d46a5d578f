package room.seat.decoration

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gartano.cp.room.seat.RoomSeatInfo

/**
 * The seat area's own layer (index -1, drawn under every seat): the PK blitz roles along the top,
 * the buff gift at the end (a tap opens its schema through [onSchema]) and the hat game's
 * countdown while one runs.
 */
data class ContainerDecoration(
    val roomInfo: RoomSeatInfo,
    val countDown: HatGameCountDown,
    val galdeTo: GaldeToDecor,
    val onSchema: (String) -> Unit,
) : SeatDecoration() {
    override fun getPriority(): Int = 0

    @Composable
    override fun BoxScope.buildDecoration(index: Int) {
        if (index != -1) return
        BlitzDecor(Modifier.align(Alignment.TopCenter).padding(top = 100.dp).fillMaxWidth(), galdeTo.blitz)
        TargetGiftDecor(Modifier.align(Alignment.CenterEnd), galdeTo.targetGift, onSchema)
        if (countDown.remainTime > 0) {
            Text(
                "${countDown.gameIntroduction} ${countDown.remainTime}s",
                // in the corner beside the host's seat, clear of the seat rows
                Modifier.align(Alignment.TopStart).padding(start = 8.dp, top = 8.dp).width(120.dp),
                Color.White,
                fontSize = 10.sp,
            )
        }
    }
}
