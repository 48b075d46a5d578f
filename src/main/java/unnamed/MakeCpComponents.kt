/*
 * Draws a pairing panel: two avatar images side by side, a larger icon over their top center, and
 * a pill-shaped action button at the bottom whose label depends on the current CpStage.
 * RoomMakeCpContainer lays out the images and picks the label, while CpBtn draws the button and
 * passes taps straight to the caller's onClick, so the same callback fires whichever label is
 * shown.
 */
package unnamed

import com.google.accompanist.drawablepainter.rememberDrawablePainter
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.signature.ObjectKey
import com.gartano.cp.room.seat.PkIcons
import com.gartano.cp.room.seat.cpgame.CpStage

/**
 * Fixed 61 by 24 dp button. The darker first background shows only in the 2 dp strip left below by
 * the bottom padding, under the lighter fill, which gives a raised lower edge. The caller's
 * modifier is applied first, so the caller can position the button without changing its size or
 * look.
 */
@Composable
fun CpBtn(text: String, onClick: () -> Unit = {}, modifier: Modifier) {
    Box(
        modifier = modifier
            .width(61.dp)
            .height(24.dp)
            .background(
                color = Color(0xFF408ECC),
                shape = RoundedCornerShape(12.dp)
            )
            .padding(bottom = 2.dp)
            .background(color = Color(0xFF62B3F3), shape = RoundedCornerShape(12.dp))
            .border(
                width = 1.dp,
                color = Color(0xFFE5F7FF),
                shape = RoundedCornerShape(12.dp)
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart
    ) {
        // Centering the text keeps it in the middle even though the Box aligns its content to the
        // top start.
        Text(
            text = text, modifier = Modifier
                .align(Alignment.Center), color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold
        )
    }

}

/**
 * Box children are drawn in order, so the avatar row comes first, then the icon on top of it, then
 * the stage button.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun RoomMakeCpContainer(
    stage: CpStage?,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    infoText: String = ""
) {

    val coverKey = remember(infoText) { ObjectKey(infoText) }
    Box(
        modifier = modifier, contentAlignment = Alignment.TopStart
    ) {
        // Resolved from the current composition's context and handed to the drawable painter,
        // which draws it at 69 dp.
        val drawable = AppCompatResources.getDrawable(LocalContext.current, PkIcons.pkIcon)
        // The row is inset 40 dp on each side and 10 dp from the bottom, and the two equal weights
        // split what is left. A 360 dp wide container leaves a 280 dp row, so each avatar is 140
        // by 40 dp and cropped to fill that.
        Row(
            modifier = Modifier
                .padding(horizontal = 40.dp)
                .padding(bottom = 10.dp)
                .fillMaxWidth()
                .height(40.dp)
                .align(Alignment.Center),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            GlideImage(
                model = PkIcons.leftAvatar,
                contentDescription = "",
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
            )
            GlideImage(
                model = PkIcons.rightAvatar,
                contentDescription = "",
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
            )
        }

        // Drawn after the row, so it covers the middle of the avatars at the top center.
        Image(
            painter = rememberDrawablePainter(drawable),
            contentDescription = "",
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .size(69.dp)
                .align(Alignment.TopCenter)
        )
        // Shared by every stage branch, so the button sits in the same spot whatever its label.
        val buttonModifier = Modifier
            .align(Alignment.BottomCenter)
            .padding(bottom = 10.dp)
        // STRANGER, ACCOMPANY and ACCOMPANY_DEEP each show a button with their own label. CP and
        // null draw no button, so onClick cannot be triggered from this panel in those stages.
        when (stage) {
            CpStage.STRANGER -> {
                CpBtn(text = "加好友", onClick = onClick, modifier = buttonModifier)
            }

            CpStage.ACCOMPANY -> {
                CpBtn(text = "加深陪伴", onClick = onClick, modifier = buttonModifier)
            }

            CpStage.ACCOMPANY_DEEP -> {
                 CpBtn(text = "组关系", onClick = onClick, modifier = buttonModifier)
            }

            CpStage.CP -> {

            }

            null -> {
            }

            else -> {
            }
        }
    }

}
