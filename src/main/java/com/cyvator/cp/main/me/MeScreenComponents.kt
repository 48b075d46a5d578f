/*
 * Builds the profile ("me") screen in Jetpack Compose out of small stateless composables. meScreen
 * collects MeViewModel's uiState and passes the current value to profileContent. profileContent
 * draws nothing while that value is null. Otherwise it stacks a top background image, a column
 * (top actions, user info, stats, game cards, action icons) and a floating banner list inside one
 * Box. Each tap is forwarded to a lambda supplied by the caller. The one outside read is
 * userInfo's level badge, which comes from UserManager.instance. The file-level opt-in is needed
 * for GlideImage, which loads the avatar and level icon from string models.
 */
@file:OptIn(ExperimentalGlideComposeApi::class)

package com.cyvator.cp.main.me

import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.DrawableIds
import app.composeui.common.Banner
import app.composeui.common.ShadowContainer
import app.composeui.common.clipToThumbnail
import app.composeui.common.imageBanner
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.gartano.cp.composeui.ComposeUiResources
import com.gartano.cp.manager.GenderEnum
import font.FontResources
import app.log.UserManager
import dalvilia.gameCardItemAdd
import dalvilia.dalviLia

/**
 * One cell of the action row: an icon on top and a label below, with the whole cell clickable.
 * Only iconPainter, label, modifier and onClick affect what is drawn, so the caller's modifier
 * decides the cell's width.
 */
@Composable
fun iconTab(
    backgroundPainter: Painter,
    iconPainter: Painter,
    label: String,
    color: Color,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // The click handler sits on the outer Box, so the padding around the icon and label is part of
    // the touch target too.
    Box(
        modifier = modifier.clickable(onClick = onClick)
    ) {
        Column(
            modifier = Modifier
                .padding(top = 12.dp, bottom = 12.dp)
                .align(Alignment.TopCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon is a square at 60% of the cell width, cropped to fill it. In a 77.5dp cell
            // the icon is 46.5dp on each side.
            Image(
                painter = iconPainter,
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth(0.6f)
                    .aspectRatio(1f),
                contentScale = ContentScale.Crop
            )
            Text(
                text = label,
                color = Color.Black,
                fontSize = 12.sp,
                fontFamily = FontFamily(Font(FontResources.bodyFont))
            )
        }
    }
}

/**
 * A rounded light-grey strip of four equal-width iconTab cells separated by 10dp gaps. Each cell
 * forwards to one of the four callbacks.
 */
@Composable
fun actionIconRow(
    modifier: Modifier = Modifier,
    onItemAClick: () -> Unit = {},
    onCoinClick: () -> Unit = {},
    onItemCClick: () -> Unit = {},
    onItemDClick: () -> Unit = {},
) {
    // Replaces LocalIndication for everything inside, so each iconTab's clickable shows a white
    // ripple instead of the theme default.
    CompositionLocalProvider(LocalIndication provides ripple(color = Color.White)) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .background(Color(0xFFF7F7F7), RoundedCornerShape(16.dp)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Callbacks are wired left to right as item A, coin, item D, item C. Any reordering of
            // cells must keep this mapping, or taps will reach the wrong handler.
            iconTab(
                painterResource(DrawableIds.actionFirstBackground),
                painterResource(DrawableIds.actionFirstIcon),
                "",
                Color(0xFF3CA4A2),
                modifier = Modifier.weight(1f),
                onClick = onItemAClick
            )
            // The three fixed 10dp spacers are subtracted before the weighted cells share the
            // rest. A 340dp row gives (340 - 30) / 4 = 77.5dp per cell.
            Spacer(Modifier.width(10.dp))
            iconTab(
                painterResource(DrawableIds.actionSecondBackground),
                painterResource(DrawableIds.actionSecondIcon),
                "",
                Color(0xFFD78000),
                modifier = Modifier.weight(1f),
                onClick = onCoinClick
            )
            Spacer(Modifier.width(10.dp))
            iconTab(
                painterResource(DrawableIds.actionThirdBackground),
                painterResource(DrawableIds.actionThirdIcon),
                "",
                Color(0xFF408ECC),
                modifier = Modifier.weight(1f),
                onClick = onItemDClick
            )
            Spacer(Modifier.width(10.dp))
            iconTab(
                painterResource(DrawableIds.actionFourthBackground),
                painterResource(DrawableIds.actionFourthIcon),
                "",
                Color(0xFF3CA4A2),
                modifier = Modifier.weight(1f),
                onClick = onItemCClick
            )
        }
    }
}


/**
 * A 104dp circular avatar with a small dark pill overlaid on its bottom edge. The avatar and the
 * pill have separate click handlers.
 */
@Composable
private fun avatarWithBadge(
    avatarUrl: String,
    onAvatarClick: () -> Unit,
    onBadgeClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The outer Box has no size of its own, so it wraps its largest child, the 104dp avatar. The
    // 26dp badge aligned to BottomCenter therefore overlaps the avatar's lower rim. Taps on the
    // badge reach its own clickable instead of onAvatarClick.
    Box(modifier = modifier.clickable(onClick = onAvatarClick)) {
        // The avatar is drawn with a 4dp white ring and clipped to a circle. Glide fills and crops
        // the remote image into that 104dp circle.
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .size(104.dp)
                .border(4.dp, Color.White, CircleShape)
                .clip(CircleShape)
        ) {
            GlideImage(
                model = avatarUrl,
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }

        // The badge row is 76 by 26dp with a translucent black rounded background. Its clickable
        // is applied before the size, so the whole pill is the touch target.
        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .clickable(onClick = onBadgeClick)
                .width(76.dp)
                .height(26.dp)
                .background(Color(0xBF000000), RoundedCornerShape(10.dp)),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "",
                modifier = Modifier.align(Alignment.CenterVertically),
                color = Color.White,
                fontSize = 10.sp,
                fontFamily = FontFamily(Font(FontResources.titleFont))
            )

            Image(
                painter = painterResource(DrawableIds.badgeIcon),
                contentDescription = "",
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.CenterVertically),
                contentScale = ContentScale.Crop
            )
        }
    }
}


/**
 * Lays out the full profile from a MeUiState. Data comes from two places: per-user display data
 * from state.actionContent, and coinCount, showBackButton, isVerified, visitorCount and banners
 * from the state itself. Every interaction is delegated to the matching callback parameter.
 * onPlayClick has no default, so every caller must supply it.
 */
@Composable
fun profileContent(
    state: MeUiState?,
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit = {},
    onShareClick: () -> Unit = {},
    onSettingsClick: () -> Unit = {},
    onAvatarClick: () -> Unit = {},
    onFansClick: () -> Unit = {},
    onLikeClick: () -> Unit = {},
    onFollowClick: () -> Unit = {},
    onCoinClick: () -> Unit = {},
    onItemCClick: () -> Unit = {},
    onItemDClick: () -> Unit = {},
    onItemAClick: () -> Unit = {},
    onBannerClick: (Banner) -> Unit = {},
    onVisitorClick: () -> Unit = {},
    onUserIdClick: () -> Unit = {},
    onJumpPersonInfo: () -> Unit = {},
    onPlayClick: (String, Boolean) -> Unit,
    onGameItemClick: (String) -> Unit = {},
    onGameAddClick: () -> Unit = {}
) {
    // Nothing is shown until the state has been loaded
    if (state == null) return

    val actionContent = state.actionContent
    val banners = state.banners

    // Children of this Box are drawn in the order written, so later ones paint over earlier ones.
    // The order is background image, then the content column, then the banner list.
    Box(
        modifier = modifier
            .background(Color.White)
            .navigationBarsPadding()
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {

        // Drawn first and given no height, so it sits behind the column and keeps its own cropped
        // height at the top of the screen.
        bannerImage()

        // The column is not scrollable. On short screens its lower parts can run past the bottom
        // of the Box.
        Column(
            modifier = Modifier.padding(top = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The coin pill here and the coin cell in actionIconRow both call onCoinClick.
            userTopActions(
                coinCount = state.coinCount,
                showBackButton = state.showBackButton,
                modifier = Modifier.fillMaxWidth(),
                onBackClick = onBackClick,
                onShareClick = onShareClick,
                onCoinClick = onCoinClick,
                onSettingsClick = onSettingsClick
            )

            // The avatar, name and id come from actionContent. isVerified is taken from the outer
            // state instead.
            userInfo(
                avatar = actionContent.avatar,
                name = actionContent.name,
                age = actionContent.age,
                userId = actionContent.userId,
                location = actionContent.location,
                gender = actionContent.gender,
                titleLogo = actionContent.titleLogo,
                url = actionContent.url,
                level = actionContent.level,
                isVerified = state.isVerified,
                onAvatarClick = onAvatarClick,
                onJumpPersonInfo = onJumpPersonInfo,
                onUserIdClick = onUserIdClick,
                modifier = Modifier.padding(top = 30.dp),
                onPlayClick = onPlayClick
            )

            // Three counts come from actionContent and the visitor count from the outer state.
            // They are passed positionally in the order statsRow expects: follow, fans, likes,
            // visitors.
            statsRow(
                actionContent.followCount,
                actionContent.fansCount,
                actionContent.likesCount,
                state.visitorCount,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                onFollowClick = onFollowClick,
                onFansClick = onFansClick,
                onLikeClick = onLikeClick,
                onVisitorClick = onVisitorClick
            )

            caption(
                text = "", modifier = Modifier
                    .align(Alignment.Start)
                    .padding(start = 18.dp, top = 10.dp, bottom = 10.dp)
            )

            val cards = actionContent.gameCards
            // A null list and an empty list are handled the same way. Both show the single add
            // card whose click goes to onGameAddClick.
            if (cards.isNullOrEmpty()) {
                gameCardItemAdd(
                    gameName = "",
                    drawableId = DrawableIds.gameCardAddBackground,
                    modifier = Modifier
                        .align(Alignment.Start)
                        .padding(start = 10.dp, end = 10.dp),
                    onClick = onGameAddClick
                )
            } else {
                // With at least one card, the list is passed to dalviLia with isDelete = true.
                // Item taps go to onGameItemClick with a String, and adds go to onGameAddClick.
                dalviLia(
                    modifier = Modifier.padding(
                        start = 10.dp,
                        top = 10.dp,
                        end = 10.dp,
                        bottom = 15.dp
                    ),
                    gameList = cards,
                    isDelete = true,
                    onClick = onGameItemClick,
                    onAdd = onGameAddClick
                )
            }

            caption(
                text = "", modifier = Modifier
                    .align(Alignment.Start)
                    .padding(start = 18.dp, top = 10.dp, bottom = 10.dp)
            )

            actionIconRow(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp),
                onItemAClick = onItemAClick,
                onCoinClick = onCoinClick,
                onItemCClick = onItemCClick,
                onItemDClick = onItemDClick
            )
        }

        // Drawn last, so the banner list floats above the column. It is anchored to the
        // bottom-right, 10dp from the right edge and 89dp above the bottom, and reports the tapped
        // Banner through onBannerClick.
        imageBanner(
            banners,
            Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 10.dp, bottom = 89.dp)
                .clipToThumbnail(),
            onActivityClick = onBannerClick
        )
    }
}

/**
 * Shows the user name on a single line. Long names are cut with an ellipsis inside 16dp side
 * padding, 19dp below the avatar.
 */
@Composable
fun nameText(
    name: String,
    modifier: Modifier = Modifier,
) {
    Text(
        text = name,
        modifier = modifier.padding(start = 16.dp, end = 16.dp, top = 19.dp),
        color = Color.Black,
        fontSize = 20.sp,
        fontFamily = FontFamily(Font(FontResources.titleFont)),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}

/**
 * Entry point that ties MeViewModel to profileContent. Both onAvatarClick and onPlayClick are
 * required here, while every other handler defaults to doing nothing.
 */
@Composable
fun meScreen(
    meViewModel: MeViewModel,
    onBackClick: () -> Unit = {},
    onShareClick: () -> Unit = {},
    onSettingsClick: () -> Unit = {},
    onAvatarClick: () -> Unit,
    onFansClick: () -> Unit = {},
    onLikeClick: () -> Unit = {},
    onFollowClick: () -> Unit = {},
    onCoinClick: () -> Unit = {},
    onItemCClick: () -> Unit = {},
    onItemDClick: () -> Unit = {},
    onItemAClick: () -> Unit = {},
    onBannerClick: (Banner) -> Unit = {},
    onVisitorClick: () -> Unit = {},
    onUserIdClick: () -> Unit = {},
    onJumpPersonInfo: () -> Unit = {},
    onPlayClick: (String, Boolean) -> Unit,
    onGameItemClick: (String) -> Unit = {},
    onGameAddClick: () -> Unit = {},
) {
    // Subscribes to the view model's state flow. Each new value recomposes this function and
    // re-runs profileContent. Until the flow holds a non-null state, the screen stays empty.
    val uiState = meViewModel.uiState.collectAsState()

    // No modifier is passed, so profileContent uses its default Modifier and fills the available
    // size.
    profileContent(
        uiState.value,
        onBackClick = onBackClick,
        onShareClick = onShareClick,
        onSettingsClick = onSettingsClick,
        onAvatarClick = onAvatarClick,
        onFansClick = onFansClick,
        onLikeClick = onLikeClick,
        onFollowClick = onFollowClick,
        onCoinClick = onCoinClick,
        onItemCClick = onItemCClick,
        onItemDClick = onItemDClick,
        onItemAClick = onItemAClick,
        onBannerClick = onBannerClick,
        onVisitorClick = onVisitorClick,
        onUserIdClick = onUserIdClick,
        onPlayClick = onPlayClick,
        onGameItemClick = onGameItemClick,
        onGameAddClick = onGameAddClick,
        onJumpPersonInfo = onJumpPersonInfo,
    )
}

/**
 * A tappable count with a small caption underneath. The count is shown with toString() and no
 * grouping, so 12000 appears as "12000".
 */
@Composable
fun statItem(
    count: Int,
    label: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // The fixed 42dp height caps the cell. Larger system font scales can clip the 18sp count and
    // 12sp label rather than grow the cell.
    Column(
        modifier = modifier
            .height(42.dp)
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = count.toString(),
            color = Color.Black,
            fontSize = 18.sp,
            fontFamily = FontFamily(Font(FontResources.titleFont))
        )
        Text(
            text = label,
            color = Color.Black.copy(alpha = 0.4f),
            fontSize = 12.sp
        )
    }
}

/**
 * The 35dp top bar holds an optional back button, a settings icon at the start and a coin pill at
 * the end showing coinCount.
 */
@Composable
private fun userTopActions(
    coinCount: Long,
    showBackButton: Boolean,
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit = {},
    onShareClick: () -> Unit = {},
    onCoinClick: () -> Unit = {},
    onSettingsClick: () -> Unit = {},
) {
    UserTopActionContainer(modifier = modifier.fillMaxWidth()) {
        // The back button is added only when the state asks for it. It takes the Box's default
        // TopStart alignment, while settings is aligned to CenterStart.
        if (showBackButton) {
            backButton(onBackClick)
        }

        Image(
            painter = painterResource(DrawableIds.settingsIcon),
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .size(36.dp)
                .clickable(onClick = onSettingsClick),
            contentScale = ContentScale.Crop
        )

        // The outer 34dp box is the touch target for onCoinClick. Its width wraps the inner pill,
        // so the pill's text padding sets the overall width.
        Box(
            modifier = Modifier
                .height(34.dp)
                .wrapContentWidth()
                .align(Alignment.CenterEnd)
                .clickable(onClick = onCoinClick),
            contentAlignment = Alignment.TopStart
        ) {
            Box(
                modifier = Modifier
                    .height(28.dp)
                    .align(Alignment.Center)
                    .wrapContentWidth()
                    .background(Color.White, RoundedCornerShape(16.dp)),
                contentAlignment = Alignment.TopStart
            ) {
                // The 38dp start and 32dp end padding reserve room for the coin images drawn over
                // the pill's two ends. A larger count widens the pill between them.
                Text(
                    text = coinCount.toString(),
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(start = 38.dp, end = 32.dp),
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontFamily = FontFamily(Font(FontResources.titleFont))
                )
            }

            // These two images come after the pill in the Box, so they draw on top of its ends.
            // They keep their intrinsic size because no size is set.
            Image(
                painter = painterResource(DrawableIds.coinIcon),
                contentDescription = "",
                modifier = Modifier.align(Alignment.CenterStart),
                contentScale = ContentScale.Crop
            )
            Image(
                painter = painterResource(DrawableIds.coinEndIcon),
                contentDescription = "",
                modifier = Modifier.align(Alignment.CenterEnd),
                contentScale = ContentScale.Crop
            )
        }
    }
}


/**
 * A 35dp clickable back icon that only forwards to onBackClick.
 */
@Composable
fun backButton(onBackClick: () -> Unit) {
    Image(
        painter = painterResource(DrawableIds.backIcon),
        contentDescription = "",
        modifier = Modifier
            .size(35.dp)
            .clickable(onClick = onBackClick),
        contentScale = ContentScale.Crop
    )
}

/**
 * Header block: the avatar with its badge, the name, then a row with an optional level badge and
 * the user id. Of the parameters, only avatar, name, userId and the three click callbacks change
 * what is drawn.
 */
@Composable
fun userInfo(
    avatar: String,
    name: String,
    age: String?,
    userId: String,
    location: String,
    gender: GenderEnum,
    titleLogo: String,
    url: String,
    level: Int,
    isVerified: Boolean,
    onAvatarClick: () -> Unit,
    onUserIdClick: () -> Unit,
    onJumpPersonInfo: () -> Unit,
    onPlayClick: (String, Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        avatarWithBadge(
            avatarUrl = avatar,
            onAvatarClick = onAvatarClick,
            onBadgeClick = onJumpPersonInfo,
        )

        nameText(name)

        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The level badge reads the shared UserManager instance, not the level parameter. It
            // shows whatever level and icon that object holds when this recomposes.
            val user = UserManager.instance
            // The badge is shown only for a level above zero. For level 3, the icon fills a 36 by
            // 16dp box and "3" is centred in a 22dp slot on its right end.
            if (user.level > 0) {
                Box(
                    modifier = Modifier
                        .width(36.dp)
                        .height(16.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    GlideImage(
                        model = user.levelIcon,
                        contentDescription = "",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Inside
                    )
                    Text(
                        text = user.level.toString(),
                        modifier = Modifier
                            .width(22.dp)
                            .align(Alignment.CenterEnd),
                        color = Color.White,
                        fontSize = 11.sp,
                        fontFamily = FontFamily(Font(FontResources.titleFont)),
                        textAlign = TextAlign.Center
                    )
                }
            }

            // The id is shown by userinfo.UserId, and taps on it are forwarded as onUserIdClick.
            userinfo.UserId(
                Modifier,
                id = userId,
                onIdClick = onUserIdClick
            )
        }
    }
}

/**
 * Four stat cells on a shadowed card. Each count is paired with its own click handler.
 */
@Composable
fun statsRow(
    followCount: Int,
    fansCount: Int,
    likesCount: Int,
    visitorCount: Int,
    modifier: Modifier = Modifier,
    onFollowClick: () -> Unit = {},
    onFansClick: () -> Unit = {},
    onLikeClick: () -> Unit = {},
    onVisitorClick: () -> Unit = {},
) {
    // The 12dp top and bottom padding is added after the caller's modifier. It sits inside any
    // padding the caller applied, such as profileContent's 16dp top.
    ShadowContainer(modifier.padding(top = 12.dp, bottom = 12.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.Top
        ) {
            // SpaceAround gives each cell equal space on both sides. The visual order is follow,
            // fans, likes, visitors.
            statItem(followCount, "", onClick = onFollowClick)
            statItem(fansCount, "", onClick = onFansClick)
            statItem(likesCount, "", onClick = onLikeClick)
            statItem(visitorCount, "", onClick = onVisitorClick)
        }
    }
}

/**
 * Shared frame for top bars: a Box below the status bar, 35dp tall with 15dp horizontal insets.
 * Callers place children with BoxScope alignments.
 */
@Composable
fun UserTopActionContainer(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    // statusBarsPadding comes before height, so the 35dp applies to the content area. The full bar
    // is the status bar inset plus 35dp.
    Box(
        modifier = modifier
            .statusBarsPadding()
            .height(35.dp)
            .padding(start = 15.dp, end = 15.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        content()
    }
}

/**
 * Full-width header artwork, cropped to fill. Its height follows the drawable's own proportions.
 */
@Composable
fun bannerImage() {
    Image(
        painter = painterResource(DrawableIds.topBackground),
        contentDescription = "",
        modifier = Modifier.fillMaxWidth(),
        alignment = Alignment.Center,
        contentScale = ContentScale.Crop
    )
}

/**
 * A 13sp dark-grey body-font text used as a section title. The caller's modifier controls
 * alignment and spacing.
 */
@Composable
fun caption(
    text: String,
    modifier: Modifier = Modifier,
) {
    Text(
        text = text,
        modifier = modifier,
        color = Color(0XFF333333),
        fontSize = 13.sp,
        fontFamily = FontFamily(Font(FontResources.bodyFont))
    )
}

/**
 * A row with a left title and, at the end, a small grey text plus an arrow icon. Both the text and
 * the arrow trigger onRightClick.
 */
@Composable
fun labelRow(
    leftText: String,
    rightText: String,
    modifier: Modifier = Modifier,
    onRightClick: () -> Unit = {},
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(end = 15.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the left text take all width the right-hand parts don't use, which
        // pushes them to the end of the row.
        Text(
            text = leftText,
            modifier = Modifier.weight(1f),
            color = Color(0XFF333333),
            fontSize = 13.sp,
            fontFamily = FontFamily(Font(FontResources.bodyFont))
        )

        // The clickable is on the text only, not the whole row. Taps on the left title do nothing,
        // so the arrow needs its own clickable for the same callback.
        Text(
            text = rightText,
            modifier = Modifier.clickable(onClick = onRightClick),
            color = Color(0x66333333),
            fontSize = 12.sp,
            fontFamily = FontFamily(Font(FontResources.bodyFont))
        )
        Image(
            painter = painterResource(ComposeUiResources.rightTextIcon),
            contentDescription = "",
            modifier = Modifier
                .size(15.dp)
                .clickable(onClick = onRightClick),
            contentScale = ContentScale.Crop
        )
    }
}
