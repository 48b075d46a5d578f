/*
 * Renders a room invitation card from an InviteMsgEntity and reports the user's choice through
 * three callbacks. A seconds counter lives in Compose state, and a launched coroutine lowers it
 * every second. The confirm button's label reads that counter, so the label updates as it falls,
 * and the coroutine calls onDismissRequest once its loop ends. The nickname row carries a gender
 * and age badge. The age comes from computeAge, which turns the birthday string into a whole
 * number of years using the shared clock and zone.
 */
package com.cyvator.cp.dialog

import android.text.TextUtils
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.gartano.cp.webservice.bean.BIRTHDAY_FORMATE
import com.gartano.cp.webservice.bean.clock
import com.gartano.cp.webservice.bean.zoneId
import com.cyvator.cp.message.cmd.InviteMsgEntity
import app.log.GenderMapper
import kotlinx.coroutines.delay
import app.resources.DrawableIds
import app.theme.AppTypography
import java.time.LocalDate

/**
 * The composable never removes itself. Tapping the room tag or the confirm button calls onConfirm,
 * the avatar calls onAvatarClick, and the close icon or the end of the countdown calls
 * onDismissRequest, so the caller must react to these to hide the card.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun InviteToRoomDialog(
    modifier: Modifier = Modifier,
    inviteInfo: InviteMsgEntity,
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit,
    onAvatarClick: () -> Unit
) {
    // The remember has no key, so the counter is seeded from inviteInfo.timeout only on first
    // composition. A different inviteInfo passed later to the same instance keeps the running
    // count.
    var seconds by remember {
        mutableStateOf<Int?>(inviteInfo.timeout)
    }
    // Count down once per second, then dismiss the dialog
    LaunchedEffect(Unit) {
        while (seconds ?: 0 > 0) {
            delay(1000)
            // Each write to this state makes the confirm label show the new value, so a timeout of
            // 3 steps the label down from 3s one second at a time.
            seconds = (seconds ?: 0) - 1
        }
        // Because the effect is keyed on Unit it starts once, when the dialog enters composition.
        // If the dialog leaves composition first, the coroutine is cancelled inside delay and this
        // call is skipped.
        onDismissRequest()
    }
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // The Row, the Column and the close icon are all children of this one Box, so they stack
        // on top of each other. The room tag chip and the close icon overlap the column's top area
        // rather than pushing it down.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(
                    brush = Brush.verticalGradient(
                        listOf(
                            Color(0xFF9975FF),
                            Color(0xFFCE9EFF)
                        )
                    ), shape = RoundedCornerShape(15.dp)
                )
                .border(
                    width = 2.dp,
                    color = Color(0xFFB881F2),
                    shape = RoundedCornerShape(15.dp)
                )
        ) {
            // Room tag chip at the top-left, drawn with a low-alpha black fill and border. Tapping
            // it also triggers onConfirm, the same as the main button.
            Row(modifier = Modifier
                .padding(start = 12.dp, top = 12.dp)
                .height(23.dp)
                .background(Color(0x0D000000L), shape = RoundedCornerShape(9.dp))
                .border(1.dp, Color(0x1A000000L), shape = RoundedCornerShape(9.dp))
                .wrapContentWidth(Alignment.CenterHorizontally)
                .clickable(onClick = onConfirm),
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(DrawableIds.roomTagIcon),
                    contentDescription = "",
                    Modifier
                        .padding(start = 6.dp, end = 2.dp)
                        .size(15.dp)
                )
                // A null room_tag shows an empty label, leaving only the icon inside the chip.
                Text(
                    text = inviteInfo.room_tag ?: "",
                    modifier = Modifier.padding(end = 6.dp),
                    color = Color(0xffffffff),
                    fontSize = 9.sp,
                    fontFamily = AppTypography.primaryFontFamily
                )
            }
            // Width-to-height ratio of the avatar background image (275 / 84)
            val density = remember { 3.2738094f }
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Children here are drawn in order, so the avatar sits over the frame, which sits
                // over the background image. The background's padding makes this Box 26 + 275 + 40
                // = 341dp wide, and both TopCenter images centre on that width.
                Box(
                    modifier = Modifier
                        .wrapContentWidth()
                        .align(Alignment.CenterHorizontally)
                ){
                    Image(
                        painter = painterResource(DrawableIds.avatarBackground),
                        contentDescription = "",
                        Modifier
                            .padding(top = 16.dp, start = 26.dp, end = 40.dp)
                            .width(275.dp)
                            .height(84.dp)
                    )
                    // The frame spans 11 to 105dp from the top, a centre of 58dp, and is cropped
                    // to a circle.
                    GlideImage(
                        model = DrawableIds.avatarFrame,
                        contentDescription = "",
                        modifier = Modifier
                            .padding(top = 11.dp)
                            .align(Alignment.TopCenter)
                            .size(94.dp)
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                    // The avatar spans 23 to 92dp, a centre of 57.5dp, so it falls inside the
                    // frame ring. Clipping before the border traces the 2dp white border on the
                    // circle, and only this 69dp area responds to taps.
                    GlideImage(
                        model = inviteInfo.avatar,
                        contentDescription = "",
                        modifier = Modifier
                            .padding(top = 23.dp)
                            .align(Alignment.TopCenter)
                            .size(69.dp)
                            .clip(CircleShape)
                            .border(
                                width = 2.dp,
                                color = Color.White,
                                shape = CircleShape
                            )
                            .clickable(onClick = onAvatarClick),
                        contentScale = ContentScale.Crop
                    )
                }
                Row(
                    verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        text = inviteInfo.nickname ?: "",
                        color = Color.White,
                        fontSize = 14.sp,
                        fontFamily = AppTypography.primaryFontFamily
                    )
                    // TextUtils.isEmpty treats null and "" alike, so the badge appears when either
                    // field has content. If no icon and no age are produced, the row has no
                    // children and only its background pill is drawn.
                    if (!TextUtils.isEmpty(inviteInfo.gender) || !TextUtils.isEmpty(inviteInfo.birthday)) {
                        Row(
                            modifier = Modifier
                                .padding(start = 7.dp)
                                .background(
                                    color = Color(
                                        GenderMapper.colorOf(GenderMapper.normalize(inviteInfo.gender))
                                    ),
                                    shape = RoundedCornerShape(10.dp)
                                ),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The same normalized gender value picks both the pill colour and this
                            // icon. A null icon is simply left out.
                            val icon = GenderMapper.iconOf(GenderMapper.normalize(inviteInfo.gender))
                            if (icon != null) {
                                Image(painter = painterResource(icon), contentDescription = "", Modifier.padding(start = 3.dp))
                            }
                            // The icon already carries a 3dp start padding, so the age text gets
                            // 0dp after an icon and 3dp when it comes first. Either way the inset
                            // from the pill edge is the same.
                            val startPadding = (if (icon != null) 0 else 3).dp
                            // An empty birthday and a null from computeAge both give an empty
                            // string, which hides the age text below.
                            val age = if (!TextUtils.isEmpty(inviteInfo.birthday)) (computeAge(inviteInfo.birthday)?.toString() ?: "") else ""
                            if (!TextUtils.isEmpty(age)) {
                                Text(
                                    text = age,
                                    modifier = Modifier.padding(end = 3.dp, start = startPadding),
                                    color = Color.White,
                                    fontSize = 8.sp,
                                    fontFamily = AppTypography.primaryFontFamily
                                )
                            }
                        }
                    }
                }
                // A null invite_text renders as an empty line that still takes its 4dp top
                // padding.
                Text(
                    text = inviteInfo.invite_text ?: "",
                    modifier = Modifier.padding(top = 4.dp),
                    color = Color.White,
                    fontSize = 11.sp,
                    fontFamily = AppTypography.primaryFontFamily
                )
                // Padding comes before clickable, so taps register only on the 260x46dp button and
                // not in the 19dp and 21dp margins around it.
                Box(
                    modifier = Modifier.padding(top = 19.dp, bottom = 21.dp).clickable(onClick = onConfirm),
                    contentAlignment = Alignment.Center
                ) {
                    // FillBounds stretches the drawable to exactly 260x46dp whatever its own
                    // aspect ratio.
                    Image(
                        painter = painterResource(DrawableIds.confirmButtonBackground),
                        contentDescription = null,
                        modifier = Modifier
                            .width(260.dp)
                            .height(46.dp),
                        contentScale = ContentScale.FillBounds
                    )
                    // The label interpolates the current seconds state, so it redraws on every
                    // tick of the countdown.
                    Text(
                        text = "接受邀请  (${seconds}s)",
                        color = Color(0xFF454545),
                        fontSize = 13.sp,
                        fontFamily = AppTypography.primaryFontFamily
                    )
                }
            }
            // Size is applied before padding, so the icon is drawn in a 31 - 9 = 22dp square. The
            // clickable comes after the padding, so only that inner 22dp square closes the dialog.
            Image(
                painter = painterResource(DrawableIds.closeIcon),
                contentDescription = "",
                Modifier
                    .size(31.dp)
                    .align(Alignment.TopEnd)
                    .padding(top = 9.dp, end = 9.dp)
                    .clickable(onClick = onDismissRequest)
            )
        }
    }
}

// Age from a birthday string, at least 18; null when it cannot be parsed
fun computeAge(birthdayInfo: String?): Int? {
    val birthdayFormat = BIRTHDAY_FORMATE
    // runCatching catches any exception thrown while parsing or converting, and getOrNull turns it
    // into null.
    return runCatching {
        // The current year comes from the shared clock rather than the device default, so it
        // follows whatever that clock reports.
        val currentYear: Int = LocalDate.now(clock).year
        // The parsed instant is placed in zoneId and only its year is kept. With birth year N, a
        // current year of N+30 gives 30 even before the birthday, while N+12 gives 12, which
        // coerceAtLeast raises to 18.
        val birthYear: Int = birthdayFormat
            .parse(birthdayInfo).toInstant().atZone(zoneId).toLocalDate().year
        // Logs both years on every successful parse, before the difference is taken.
        Log.d("Compute", "currentYear:${currentYear},birthYear:${birthYear}")
        (currentYear - birthYear).coerceAtLeast(18)
    }.getOrNull()
}
