/*
 * Draws two optional seat decorations: a pair of role badges shown once a blitz is settled, and a
 * clickable target-gift card. Both composables return before emitting anything when their data is
 * absent, so callers can place them unconditionally. BlitzDecor lays two BlitzItem badges at
 * opposite ends of a Row. TargetGiftDecor stacks a header, gift icon and gift name over a
 * background and passes the gift's schema to onClick when tapped.
 */
package room.seat.decoration

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.galdeto.BlitzBean
import app.galdeto.TargetGiftBean
import app.theme.AppTypography
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.gartano.cp.room.seat.PkIcons

@Composable
fun BlitzDecor(
    modifier: Modifier = Modifier,
    blitz: BlitzBean? = null
) {
    // A null blitz makes the safe call yield null, which is also not true, so both a missing and
    // an unsettled blitz skip drawing; past this check blitz is used as non-null.
    if (blitz?.isSettled() != true) {
        return
    }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The role text sits on the start background and the swapped role text on the end
        // background.
        BlitzItem(PkIcons.blitzStartBg, blitz.roleText)
        // The weighted spacer takes all leftover width, pushing the second badge to the row's far
        // end.
        Spacer(Modifier.weight(1f))
        BlitzItem(PkIcons.blitzEndBg, blitz.swappedRoleText)
    }
}

@Composable
fun BlitzItem(@DrawableRes iconRes: Int, title: String) {
    // The badge has a fixed 61 by 19 dp size; text is kept to one unwrapped line with an ellipsis,
    // so long titles are cut rather than growing the badge.
    androidx.compose.foundation.layout.Box(Modifier.width(61.dp).height(19.dp), contentAlignment = Alignment.TopStart) {
        Image(painterResource(iconRes), "", Modifier.fillMaxSize())
        Text(
            title, color = Color.White, fontSize = 10.sp, fontFamily = AppTypography.primaryFontFamily,
            modifier = Modifier.align(Alignment.Center), maxLines = 1, overflow = TextOverflow.Ellipsis, softWrap = false
        )
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun TargetGiftDecor(
    modifier: Modifier = Modifier,
    targetGift: TargetGiftBean? = null,
    onClick: (schema: String) -> Unit = { }
) {
    if (targetGift == null) {
        return
    }
    // Width is fixed at 54 dp while height follows the parent, and the whole card is the click
    // target.
    Box(
        modifier.width(54.dp).fillMaxHeight().clickable(
            onClick = { onClick(targetGift.schema) }
        ), contentAlignment = Alignment.TopStart
    ) {
        Image(painterResource(PkIcons.targetGiftBg), "", Modifier.fillMaxSize())
        Column(verticalArrangement = Arrangement.Top, modifier = Modifier.align(Alignment.TopCenter), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                "BUFF礼物",
                modifier = Modifier.padding(top = 6.dp),
                color = Color.White, fontSize = 9.sp, fontFamily = AppTypography.primaryFontFamily,
                maxLines = 1, overflow = TextOverflow.Ellipsis, softWrap = false
            )
            // Glide loads the gift icon from giftIcon into a 36 dp square.
            GlideImage(targetGift.giftIcon, "", Modifier.size(36.dp))
            Text(
                targetGift.giftName, color = Color.White, fontSize = 8.sp, fontFamily = AppTypography.secondaryFontFamily,
                maxLines = 1, overflow = TextOverflow.Ellipsis, softWrap = false
            )
        }
    }
}
