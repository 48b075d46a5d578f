/*
 * Renders a fixed 299 by 334 dp vote popup for an attack action. It shows a white card with a
 * message, then either a single already-supported button or a wait and attack pair, then a hint
 * line and a row of voter avatars, with a header image laid over the top. The dialog only calls
 * onDismiss or onConfirm and never changes voteInfo. The caller must therefore pass new data with
 * yourChoose set to true before the supported state appears. The avatar border colour is checked
 * here with isHexColor before it is handed to PkAttackVoteItem, which parses it.
 */
package com.gartano.cp.room.seat

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import app.analytics.ToastHelper
import app.theme.AppTypography
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.room.seat.bean.PkBlitzVoteBean
import font.ColorRes
import com.google.accompanist.drawablepainter.rememberDrawablePainter

// 弹框内容
@Composable
fun PkAttackDialog(
    voteInfo: PkBlitzVoteBean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    val context = LocalContext.current
    // Falls back to #F86262 when the colour is null or not in #RRGGBB form, so parseColor in
    // PkAttackVoteItem always receives six hex digits. For example, "#FFF" and "#80F86262" are
    // both replaced.
    val avatarBorderColor = voteInfo.avatarBorderColor?.takeIf { isHexColor(it) } ?: "#F86262"
    // The outer box is 54 dp taller than the card (334 minus 280). The card sits at the bottom,
    // and the header image drawn last at the top covers the card's upper 54 dp.
    Box(
        modifier = Modifier
            .width(299.dp)
            .height(334.dp)
            .background(Color.Transparent),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .width(299.dp)
                .height(280.dp)
                .align(Alignment.BottomEnd)
                .background(Color.White, RoundedCornerShape(15.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The 58 dp top padding clears the part of the 108 dp header that reaches 54 dp into
            // the card, leaving a 4 dp gap. A null text shows as an empty line.
            Text(
                text = voteInfo.text ?: "",
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(start = 19.dp, end = 19.dp, top = 58.dp, bottom = 0.dp),
                color = Color(0xFF333333),
                fontSize = 13.sp,
                fontFamily = AppTypography.secondaryFontFamily,
                textAlign = TextAlign.Center
            )
            // Only an explicit true shows the supported state; null or false falls through to the
            // two-button choice.
            if (voteInfo.yourChoose == true) {
                // The 260 dp width matches the two-button row below (123 + 14 + 123), so both
                // states line up at the same width.
                Box(
                    modifier = Modifier
                        .padding(top = 25.dp)
                        .width(260.dp)
                        .height(46.dp)
                        .clickable {
                            // This tap only shows a short toast, and neither callback runs from
                            // this button.
                            ToastHelper.showShortToast(context, "已支持")
                        }
                        .align(Alignment.CenterHorizontally),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The background comes from a drawable fetched through the app-wide context
                    // and wrapped by rememberDrawablePainter, not from painterResource.
                    Image(
                        painter = rememberDrawablePainter(ContextCompat.getDrawable(AppContext.get(), ColorRes.confirmButtonBackground)),
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxSize()
                            .align(Alignment.Center),
                        contentScale = ContentScale.FillBounds,
                    )
                    Text(
                        text = "已支持奇袭",
                        modifier = Modifier.align(Alignment.Center) ,
                        color = Color(0xFF454545),
                        fontSize = 13.sp,
                        fontFamily = AppTypography.primaryFontFamily
                    )
                }
            } else {
                Row(
                    modifier = Modifier
                        .padding(top = 23.dp)
                        .height(48.dp)
                        .align(Alignment.CenterHorizontally),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Box(
                        modifier = Modifier
                            .width(123.dp)
                            .height(46.dp)
                            .clickable {
                                // The wait button only reports through onDismiss; whether the
                                // dialog closes is up to the caller.
                                onDismiss()
                            },
                        contentAlignment = Alignment.TopStart,
                    ) {
                        Image(
                            painter = painterResource(id = PkIcons.waitButtonBackground),
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxSize()
                                .align(Alignment.Center),
                            contentScale = ContentScale.FillBounds,
                        )
                        Text(
                            text = "等待",
                            modifier = Modifier.align(Alignment.Center) ,
                            color = Color(0xFF454545),
                            fontSize = 13.sp,
                            fontFamily = AppTypography.primaryFontFamily
                        )
                    }
                    
                    Box(
                        modifier = Modifier
                            .padding(start = 14.dp)
                            .width(123.dp)
                            .height(46.dp)
                            .clickable {
                                // The attack button hands the decision to onConfirm, and nothing
                                // is sent from inside this composable.
                                onConfirm()
                            },
                        contentAlignment = Alignment.TopStart,
                    ) {
                        Image(
                            painter = rememberDrawablePainter(ContextCompat.getDrawable(AppContext.get(), ColorRes.confirmButtonBackground)),
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxSize()
                                .align(Alignment.Center),
                            contentScale = ContentScale.FillBounds,
                        )
                        Text(
                            text = "奇袭",
                            modifier = Modifier.align(Alignment.Center) ,
                            color = Color(0xFF454545),
                            fontSize = 13.sp,
                            fontFamily = AppTypography.primaryFontFamily
                        )
                    }
                }
            }
            
            // The 0x66 alpha is 102 of 255, so the hint is drawn at about 40 percent opacity of
            // the text colour.
            Text(
                text = "超过半数队伍同意才会发动奇袭",
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 12.dp),
                color = Color(0x66333333),
                fontSize = 12.sp,
                fontFamily = AppTypography.secondaryFontFamily
            )
            //底部头像列表
            LazyRow(
                modifier = Modifier
                    .padding(top = 22.dp)
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.Center

            ) {
                // The list is used here only for its size, because each item reads
                // voteInfo.voteList by index on its own.
                val list= voteInfo.voteList
                // A null list gives zero items, and the count keeps every index passed to
                // PkAttackVoteItem inside the list's range.
                items(list?.size?:0) { index ->
                    PkAttackVoteItem(voteInfo, avatarBorderColor).invoke(this, index)
                }

            }
        }
        
        // Drawn after the card so it paints on top of it. Crop fills the 238 by 108 box and trims
        // the image edges when the aspect ratio differs.
        Image(
            painter = painterResource(id = PkIcons.attackDialogHeader),
            contentDescription = "",
            modifier = Modifier
                .width(238.dp)
                .height(108.dp)
                .align(Alignment.TopCenter),
            contentScale = ContentScale.Crop,
        )
    }
}

/**
 * Accepts only # followed by exactly six hex digits, in upper or lower case. Null is turned into
 * an empty string and fails. For example, "#f86262" passes, while "#F862" and the eight-digit
 * alpha form "#FFF86262" fail.
 */
fun isHexColor(color: String?): Boolean {
    val value = color ?: ""
    return value.matches(Regex("^#[0-9A-Fa-f]{6}$"))
}
