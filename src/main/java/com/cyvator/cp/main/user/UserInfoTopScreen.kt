/*
 * Builds the top bar of a user-info screen in Compose. The bar shows a login icon or a wallet
 * amount pill at the top start. Only for logged-in VIP users it also shows two action icons at the
 * top end, a vertical "more functions" tab at the center end and an optional badge.
 * userInfoTopAction picks the pieces from its flags and forwards each click to the caller's
 * lambdas. userInfoTopActionContainer supplies the BoxScope that every child aligns in, and no
 * state is kept between recompositions.
 */
package com.cyvator.cp.main.user

import app.resources.DrawableIds
import app.theme.AppTypography
import font.FontResources
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Extension on BoxScope so it can call align, which means it must be placed inside a Box. The
 * amount is printed with plain toString, so 1500 shows as "1500" with no grouping.
 */
@Composable
fun BoxScope.WalletEntrance(amount: Long, onClick: () -> Unit = {}) {
    // The 34dp outer box holds a 28dp pill centered in it, leaving 3dp above and below.
    Box(
        modifier = Modifier
            .height(34.dp)
            .wrapContentWidth()
            .align(Alignment.TopStart)
            .clickable { onClick() },
        contentAlignment = Alignment.TopStart
    ) {
        // The pill is declared first, so the two icons declared after it in the same Box draw on
        // top of it.
        Box(
            Modifier
                .height(28.dp)
                .align(Alignment.Center)
                .wrapContentWidth()
                .background(Color.White, RoundedCornerShape(16.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // The 38dp start and 32dp end padding keep the number out from under the icons layered
            // over the pill's ends.
            Text(
                text = amount.toString(),
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(start = 38.dp, end = 32.dp),
                color = Color.Black, fontSize = 16.sp,
                fontFamily = FontFamily(Font(FontResources.regular)),
            )
        }
        // Placed at CenterStart of the outer box, over the pill's left end.
        Image(
            painter = painterResource(DrawableIds.walletStartIcon), contentDescription = "",
            Modifier.align(Alignment.CenterStart),
            contentScale = ContentScale.Crop,
        )
        // Placed at CenterEnd, so it follows the pill's right edge as the amount's width changes.
        Image(
            painter = painterResource(DrawableIds.walletEndIcon), contentDescription = "",
            Modifier.align(Alignment.CenterEnd),
            contentScale = ContentScale.Crop,
        )
    }
}

/**
 * Every click is handed to a caller lambda, and onMoreClick is only ever called with true here.
 * showBadge has no effect unless isLoggedIn and isVip are both true.
 */
@Composable
fun userInfoTopAction(
    isLoggedIn: Boolean,
    walletAmount: Long,
    isVip: Boolean,
    showBadge: Boolean = false,
    modifier: Modifier = Modifier,
    onLoginClick: () -> Unit = {},
    onSecondActionClick: () -> Unit = {},
    onFirstActionClick: () -> Unit = {},
    onWalletClick: () -> Unit = {},
    onMoreClick: (Boolean) -> Unit = {},
    onBadgeClick: () -> Unit = {},
) {
    // Padding order matters: the caller's modifier comes first, and the container then adds
    // status-bar padding, full height and a 15dp start inset.
    userInfoTopActionContainer(
        modifier
            .fillMaxWidth()
            .padding(top = 15.dp)
    ) {
        //-----------钱包、未登录按钮----------
        if (!isLoggedIn || !isVip) {
            // Shown whenever either flag is false, so a logged-in user who is not VIP still sees
            // the login icon.
            Image(
                painter = painterResource(DrawableIds.loginEntranceIcon),
                contentDescription = "",
                Modifier
                    .size(35.dp)
                    .clickable { onLoginClick() },
            )
        } else {
            // Reached only when logged in and VIP, the same condition that guards the block below.
            WalletEntrance(walletAmount, onWalletClick)
        }
        //-----------常用功能---------------
        if (isLoggedIn && isVip) {
            // The 15dp end padding matches the container's 15dp start inset.
            Row(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(end = 15.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Image(
                    painter = painterResource(DrawableIds.firstActionIcon),
                    contentDescription = "",
                    modifier = Modifier
                        .size(35.dp)
                        .clickable { onFirstActionClick() },
                )
                Image(
                    painter = painterResource(DrawableIds.secondActionIcon),
                    contentDescription = "",
                    modifier = Modifier
                        .size(35.dp)
                        .clickable { onSecondActionClick() },
                )
            }
            // The 46x164dp tab is centered vertically in the full-height container, and the whole
            // area is clickable.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .clickable { onMoreClick(true) }
                    .width(46.dp)
                    .height(164.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // FillBounds stretches the background to exactly 46x164dp, ignoring its aspect
                // ratio.
                Image(
                    painter = painterResource(DrawableIds.moreFunctionsBackground), contentDescription = "",
                    Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds,
                )
                // The newlines stack the four characters into one vertical column.
                Text(
                    text = "常\n用\n功\n能", modifier = Modifier
                        .padding(end = 11.dp)
                        .align(Alignment.CenterEnd),
                    color = Color.White,
                    fontSize = 12.sp,
                    fontFamily = AppTypography.primaryFontFamily,
                )
            }
            // Positioned from the container's bottom edge with a 109dp bottom inset, so its screen
            // position depends on the container's height.
            if (showBadge) {
                Image(
                    painter = painterResource(DrawableIds.badgeIcon), contentDescription = "",
                    Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 6.dp, bottom = 109.dp)
                        .size(78.dp)
                        .clickable { onBadgeClick() },
                )
            }
        }
    }
}

/**
 * Runs content as a BoxScope lambda so callers can align children against the padded, full-height
 * box.
 */
@Composable
fun userInfoTopActionContainer(modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) {
    Box(
        modifier = modifier
            .statusBarsPadding()
            .fillMaxHeight()
            .padding(start = 15.dp),
        contentAlignment = Alignment.TopStart
    ) {
        content()
    }
}
