/*
 * Builds a user profile screen in Jetpack Compose. newUserInfoContainer stacks a stats card, the
 * nickname, an id/location/constellation row and the gender-age and brand badges, then passes the
 * same state and callbacks down to userInfoPager. The pager has two pages kept in step with a
 * custom tab row: page 0 (concerning) shows the signature, game cards and relationship list, and
 * page 1 (vestige) shows an optional gift-wall entrance above a view-based moment list. Clicks are
 * forwarded to caller lambdas; the only state held here is the pager position and the tab titles,
 * and both entry composables draw nothing when state is null.
 */
package com.cyvator.cp.main.user

import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Divider
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.gartano.cp.common.util.Logger
import com.gartano.cp.composeui.ComposeUiResources
import com.gartano.cp.manager.GenderEnum
import com.gartano.cp.room.seatmanager.TabIndicatorBar
import com.cyvator.cp.main.me.ProfileItem
import com.cyvator.cp.main.me.caption as sectionTitle
import com.cyvator.cp.main.me.statItem
import com.cyvator.cp.moment.view.MomentListContainerView
import com.cyvator.cp.user.relationship.RelationShip
import app.log.UserManager
import font.FontResources
import app.gift.overlay.GiftWallEntrance
import kotlinx.coroutines.launch
import resources.Drawables
import app.composeui.common.ShadowContainer
import app.theme.AppTypography.baseStyle
import dalvilia.gameCardItemAdd
import dalvilia.dalviLia
import userinfo.BrandBadge
import userinfo.userGenderAge

/**
 * The tab row and the pager share one pagerState. Tapping a tab scrolls the pager, and a swipe
 * changes currentPage, which recomposes the tab selection and the indicator through pageIndex. The
 * modifier parameter is not applied to the outer Column; it is passed on to the page content
 * instead.
 */
@Composable
fun userInfoPager(
    viewModel: UserViewModel,
    uid: String,
    state: UserUiState?,
    isSelf: Boolean,
    list: List<ProfileItem>?,
    giftWall: GiftWallBean?,
    onSignClick: (String) -> Unit = {},
    onNameClick: (String) -> Unit = {},
    onFollowClick: () -> Unit = {},
    onMessageClick: () -> Unit = {},
    onRelationshipClick: (Int) -> Unit,
    onGiftWallClick: () -> Unit,
    onPageChange: (Int) -> Unit = {},
    modifier: Modifier = Modifier
){
    Column(modifier = Modifier.fillMaxWidth().fillMaxHeight()) {
        // The size of this list decides how many Tab entries the row creates. It has to match the
        // pager's page count of 2, because the indicator looks up tabPositions by pageIndex, and a
        // shorter list would index past its end.
        val tabTitles by remember { mutableStateOf(listOf("", "")) }
        // The page count is fixed at 2, matching the two branches of the when in the pager content
        // below.
        val pagerState = rememberPagerState(pageCount = { 2 })
        // pageIndex is a derived read of currentPage, so the tab row, tab texts and indicator
        // recompose only when the page index itself changes.
        val pageIndex by remember { derivedStateOf { pagerState.currentPage } }
        val indicator = @Composable { tabPositions: List<TabPosition> ->
            TabIndicatorBar(
                color = Color(0xFF7DE899),
                modifier = with(TabRowDefaults) {
                    // tabIndicatorOffset places the bar under the TabPosition of the current page.
                    // There is one TabPosition per Tab, so pageIndex must stay below
                    // tabTitles.size.
                    Modifier.tabIndicatorOffset(tabPositions[pageIndex])
                }
            )
        }
        // scrollToPage is a suspend call, so tab clicks launch it in this scope. The scope is tied
        // to the composition and is cancelled when this composable leaves it.
        val coroutineScope = rememberCoroutineScope()

        // Report every page switch of the pager to the caller
        LaunchedEffect(pagerState) {
            // snapshotFlow emits the current page when collection starts and then each distinct
            // later value, so onPageChange receives 0 once on first show. Because the effect is
            // keyed only on pagerState, the collector keeps the onPageChange lambda from the
            // composition in which it started.
            snapshotFlow { pagerState.currentPage }.collect { index ->
                onPageChange(index)
            }
        }

        // The header is 45dp tall. The divider sits 5dp above its bottom edge, and the 42dp tab
        // row is anchored at the top-start corner.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(45.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Divider(
                modifier = Modifier
                    .padding(bottom = 5.dp)
                    .align(Alignment.BottomCenter),
                color = Color.Black.copy(0.05f)
            )
            // LocalRippleTheme is deprecated at error level, so the suppression is needed for this
            // to compile. NoRippleTheme is provided only to the tab row inside this block.
            @Suppress("DEPRECATION_ERROR")
            CompositionLocalProvider(androidx.compose.material.ripple.LocalRippleTheme provides NoRippleTheme) {
                // TabRow splits its width equally among the tabs, so with two titles each tab gets
                // 230dp / 2 = 115dp. The transparent container and content colors leave only the
                // custom indicator and the tab texts visible.
                TabRow(
                    selectedTabIndex = pageIndex,
                    modifier = Modifier
                        .height(42.dp)
                        .width(230.dp),
                    containerColor = Color.Transparent,
                    contentColor = Color.Transparent,
                    indicator = indicator,
                    tabs = {
                        // each tab is one of the row's tabs, so the indicator has a place for every page
                            tabTitles.forEachIndexed { idx, title ->
                                Tab(
                                    selected = pageIndex == idx,
                                    modifier = Modifier.zIndex(1f),
                                    selectedContentColor = Color.White,
                                    unselectedContentColor = Color.White,
                                    onClick = { coroutineScope.launch { pagerState.scrollToPage(idx) } },
                                    text = {
                                        Text(
                                            text = title,
                                            color = if (pageIndex == idx) Color.White else Color(0xffa4a5a7),
                                            style = TextStyle(fontSize = 18.sp,
                                                fontFamily = FontFamily(Font(FontResources.semibold)),
                                                fontWeight = FontWeight.Bold,
                                                color = if (pageIndex == idx) Color.White else Color(0xffe0e1e9),
                                                textAlign = TextAlign.Center)
                                        )
                                    }
                                )
                            }
                    }
                )
            }
        }
        // The content lambda runs for each page the pager composes, and the log line fires on each
        // of those runs. Top alignment keeps a shorter page pinned to the top of the pager.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top
        ) { index ->
            Logger.i("UserInfo","HorizontalPager index:$index")
            // Only indices 0 and 1 are handled, which covers every page allowed by the fixed page
            // count.
            when(index) {
                0 -> {
                    // Page 0 gets the caller's modifier plus a 10dp top padding.
                    concerning(
                        isSelf = isSelf,
                        state = state,
                        onNameClick = onNameClick,
                        onFollowClick = onFollowClick,
                        onMessageClick = onMessageClick,
                        onRelationshipClick = onRelationshipClick,
                        list = list,
                        modifier = modifier.padding(top = 10.dp),
                        onSignClick = onSignClick
                    )
                }
                1 -> {
                    // Page 1 receives the caller's modifier unchanged, together with the gift-wall
                    // data and the uid used to build the moment list.
                    vestige(
                        viewModel, modifier, onGiftWallClick, giftWall, uid
                    )
                }
            }
        }
    }
}

/**
 * Returns before emitting anything when state is null. Otherwise it stacks four sections, each
 * inset 16dp from the start: the signature, a section title, the game cards or a placeholder card,
 * and the relationship list.
 */
@Composable
fun concerning(
    isSelf: Boolean,
    state: UserUiState?,
    onNameClick: (String) -> Unit = {},
    onFollowClick: () -> Unit = {},
    onMessageClick: () -> Unit = {},
    onRelationshipClick: (Int) -> Unit,
    list: List<ProfileItem>?,
    modifier: Modifier = Modifier,
    onSignClick: (String) -> Unit = {}
) {
    if (state == null) return
    val baseInfo = state.baseInfo
    Box(
        modifier = modifier
            .navigationBarsPadding()
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp)
            ) {
                // The signature is reported to onSignClick only when isSelf. For other users the
                // area still accepts taps, but they do nothing, and the edit icon is hidden
                // through showIcon.
                textSign(
                    onClick = {
                        if (isSelf) {
                            onSignClick(baseInfo.signature)
                        }
                    }, baseInfo.signature, isSelf = isSelf,
                    showIcon     = isSelf,
                    modifier = Modifier.padding(bottom = 8.dp)
                )
            }
            sectionTitle(
                "",
                Modifier
                    .align(Alignment.Start)
                    .padding(start = 16.dp, top = 23.dp)
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp)
            ) {
                val cardModifier = Modifier.padding(top = 10.dp, end = 10.dp)
                // isNullOrEmpty treats a null list and an empty list the same way. Either case
                // falls through to a single placeholder card.
                if (!baseInfo.gameCards.isNullOrEmpty()) {
                    // A non-empty card list is drawn with isSelf, and the name and follow
                    // callbacks are passed through.
                    dalviLia(baseInfo.gameCards, cardModifier, isSelf, onNameClick, onFollowClick)
                } else {
                    if (isSelf) {
                        // On your own profile, the placeholder uses the add drawable and is wired
                        // to onFollowClick.
                        gameCardItemAdd(
                            "",
                            Drawables.gameCardAdd,
                            cardModifier,
                            onFollowClick
                        )
                    } else {
                        // On another user's profile, the placeholder uses the empty drawable with
                        // a no-op click.
                        gameCardItemAdd(
                            "",
                            Drawables.gameCardEmpty,
                            cardModifier,
                            {}
                        )
                    }
                }
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp)
            ) {
                // The relationship section receives the profile list together with the message and
                // relationship callbacks unchanged.
                RelationShip(
                    list,
                    onMessageClick,
                    onRelationshipClick
                )
            }
        }
    }
}

/**
 * Top-level profile layout. It returns before drawing anything when state is null. Otherwise it
 * renders, in order: stats, nickname, the id row, badges, and the two-page pager, with the pager
 * taking the remaining height of the column.
 */
@Composable
fun newUserInfoContainer(
    viewModel: UserViewModel,
    uid: String,
    state: UserUiState?,
    likeCount: Int,
    url: String,
    selectedTab: Int,
    isFollowing: Boolean,
    isBlocked: Boolean,
    list: List<ProfileItem>?,
    onBackClick: () -> Unit,
    onSendClick: () -> Unit,
    giftWall: GiftWallBean?,
    onEditClick: () -> Unit = {},
    onShareClick: () -> Unit = {},
    onAvatarClick: () -> Unit = {},
    onVisitorClick: () -> Unit = {},
    onCopyClick: () -> Unit = {},
    onSignClick: (String) -> Unit = {},
    onLikeClick: () -> Unit = {},
    onPlayClick: (String, Boolean) -> Unit,
    onNameClick: (String) -> Unit = {},
    onFollowClick: () -> Unit = {},
    onMessageClick: () -> Unit = {},
    onRelationshipClick: (Int) -> Unit,
    onPageChange: (Int) -> Unit = {},
    modifier: Modifier = Modifier,
    onGiftWallClick: () -> Unit
) {
    if (state == null) return
    val baseInfo = state.baseInfo
    Box(
        modifier = modifier
            .navigationBarsPadding()
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
        ) {
            // The stats card is inset 135dp from the start and 15dp from the end. The four click
            // lambdas bind by position to userInfoSocials' visitor, following, fans and like
            // slots, in that order.
            userInfoSocials(
                baseInfo.visitorCount,
                baseInfo.followingCount,
                baseInfo.fansCount,
                likeCount,
                Modifier
                    .fillMaxWidth()
                    .padding(start = 135.dp, end = 15.dp),
                onAvatarClick, onEditClick, onShareClick, onVisitorClick
            )

            Column(
                modifier = Modifier
                    .padding(start = 16.dp)
            ) {
                userInfoName(baseInfo.nickname, Modifier)
            }
            // The copy action on the id chip goes to onCopyClick. The location and constellation
            // entries are hidden when they are empty.
            userInfoSimpleContainer(
                baseInfo.uid,
                baseInfo.location,
                baseInfo.constellation,
                onCopyClick,
                Modifier.padding(start = 16.dp, top = 3.dp)
            )

            Column(
                modifier = Modifier
                    .padding(start = 16.dp)
            ) {
                // A null age stays null after the safe call. An age of 25 becomes "25".
                userBrand(
                    baseInfo.gender,
                    baseInfo.age?.toString(),
                    baseInfo.brandTag,
                    baseInfo.brandLevel,
                    baseInfo.brandName,
                    modifier = Modifier
                )
            }

            Column(
                modifier = Modifier
                    .padding(top = 16.dp)
            ) {
                // The profile belongs to the logged-in user
                val isSelf = state.baseInfo?.uid == UserManager.instance.uid
                // The pager receives this function's uid parameter, which is used for the moment
                // list, rather than baseInfo.uid.
                userInfoPager(
                    viewModel,
                    uid,
                    state,
                    isSelf = isSelf,
                    list = list,
                    giftWall,
                    onSignClick,
                    onNameClick,
                    onFollowClick,
                    onMessageClick,
                    onRelationshipClick,
                    onGiftWallClick,
                    onPageChange = onPageChange
                )
            }
        }
    }
}

/**
 * Builds an AnnotatedString from the signature or a fallback text, appends an inline placeholder
 * at the end, and draws it next to a 16dp sign icon. The whole box is clickable.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun textSign(onClick: () -> Unit = {}, text: String?, isSelf: Boolean, showIcon  : Boolean = true,modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .clickable { onClick() },
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(id = Drawables.signIcon),
            contentDescription = "",
            modifier = Modifier
                .size(16.dp)
        )
        Row(modifier = Modifier.padding(start = 5.dp), verticalAlignment = Alignment.Top) {
            val builder = AnnotatedString.Builder()
            // A null or empty signature is replaced by one of two fixed texts, chosen by isSelf. A
            // whitespace-only signature counts as non-empty and is shown as-is.
            if (text == null || text.isEmpty()) {
                if (isSelf) {
                    builder.append("添加个性签名可以吸引更多关注哦~")
                } else {
                    builder.append("TA还很懒,什么都没有留下……")
                }
            } else {
                builder.append(text)
            }
            // The id given here must equal the key used in inlineMap. With a different id, the
            // Text would find no content for the placeholder and the icon would not appear.
            builder.appendInlineContent("imageId")
            val str = builder.toAnnotatedString()
            // The map always holds this entry, so a 24sp by 24sp space is reserved after the text
            // even when showIcon is false. In that case the space simply stays blank.
            val inlineContentId = "imageId"

            // trailing icon after the signature
            val inlineMap = mapOf(
                Pair(
                    inlineContentId,
                    InlineTextContent(Placeholder(24.sp, 24.sp, PlaceholderVerticalAlign.TextBottom)
                    ) { itemId ->
                        if (showIcon) {
                            // A 16dp icon with 6dp of top padding fits inside the 24sp
                            // placeholder, which is bottom-aligned to the text.
                            GlideImage(
                                model = Drawables.signEditIcon,
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(top = 6.dp)
                                    .size(16.dp)
                            )
                        }
                    }
                )
            )
            Text(
                text = str,
                color = Color.Black,
                fontSize = 14.sp,
                fontFamily = FontFamily(Font(FontResources.regular)),
                textAlign = TextAlign.Left,
                inlineContent = inlineMap
            )
        }

    }
}

/**
 * Shows the nickname on a single line, cut off with an ellipsis when it is too long.
 */
@Composable
fun userInfoName(name: String, modifier: Modifier = Modifier) {
    Text(
        text = name,
        color = Color.Black,
        fontSize = 20.sp,
        fontFamily = FontFamily(Font(FontResources.medium)),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

/**
 * A 22dp shadowed chip containing the uid text followed by a 14dp copy icon. Taps are caught by
 * the inner 14dp row.
 */
@Composable
fun userInfoId(modifier: Modifier, uid: String, onClick: () -> Unit) {
    ShadowContainer(modifier = modifier.height(22.dp)) {
        Row(
            modifier = Modifier
                .height(14.dp)
                .clickable(onClick = onClick),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "" + uid,
                color = Color.Black.copy(0.4f),
                fontSize = 10.sp,
                style = baseStyle
            )
            Image(
                painter = painterResource(id = ComposeUiResources.copyIcon),
                contentDescription = "",
                modifier = Modifier.size(14.dp)
            )
        }
    }
}

/**
 * A vertical bar with 8dp of space on each side, used between the entries of the id row.
 */
@Composable
fun userInfoIsolation(modifier: Modifier) {
    Text(
        text = "|",
        modifier = modifier.padding(start = 8.dp, end = 8.dp),
        color = Color.Black.copy(0.4f),
        fontSize = 10.sp,
        style = baseStyle
    )
}

/**
 * The id chip is always shown. Each of the other two values adds a separator plus its text only
 * when TextUtils.isEmpty is false, which means not null and not zero-length. For example, a null
 * second value with constellation "Leo" renders as: id chip | Leo.
 */
@Composable
fun userInfoSimpleContainer(
    first: String,
    second: String?,
    constellation: String,
    onClick: () -> Unit,
    modifier: Modifier
) {
    Row(
        modifier = modifier
            .height(22.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        userInfoId(Modifier, first, onClick)
        if (!TextUtils.isEmpty(second)) {
            userInfoIsolation(Modifier)
            // The elvis fallback is never reached here, because the isEmpty check above already
            // rules out null.
            Text(
                text = second ?: "",
                color = Color.Black.copy(0.4f),
                fontSize = 10.sp,
                style = baseStyle
            )
        }
        if (!TextUtils.isEmpty(constellation)) {
            userInfoIsolation(Modifier)
            Text(
                text = constellation,
                color = Color.Black.copy(0.4f),
                fontSize = 10.sp,
                style = baseStyle
            )
        }
    }
}

/**
 * The modifier is typed as Modifier.Companion, so callers can only pass the bare Modifier object
 * and not a chain.
 */
@Composable
fun userBrand(
    gender: GenderEnum,
    age: String?,
    brandTag: String?,
    brandLevel: Int,
    brandName: String?,
    modifier: Modifier.Companion
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        modifier = modifier
    ) {
        // The gender-age badge appears when an age is present or the gender is M or F. Any other
        // gender with a null or empty age hides it.
        if (!age.isNullOrEmpty() || gender == GenderEnum.M || gender == GenderEnum.F) {
            userGenderAge(gender, age)
        }
        // The brand badge is always called, and its nullable tag and name are passed through
        // unchanged.
        BrandBadge(brandTag, brandLevel, brandName)
    }
}

@Composable
fun userInfoSocials(
    visitorCount: Int,
    followingCount: Int,
    fansCount: Int,
    likeCount: Int,
    modifier: Modifier = Modifier,
    onVisitorClick: () -> Unit = {},
    onFollowingClick: () -> Unit = {},
    onFansClick: () -> Unit = {},
    onLikeClick: () -> Unit = {}
) {
    // The shadow card adds 12dp below itself, on top of the caller's modifier.
    ShadowContainer(
        modifier = modifier
            .padding(bottom = 12.dp)
    ) {
        // SpaceAround gives each of the four stats equal space around it across the full width of
        // the card.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.Top
        ) {
            statItem(visitorCount, "", onClick = onVisitorClick)
            statItem(followingCount, "", onClick = onFollowingClick)
            statItem(fansCount, "", onClick = onFansClick)
            statItem(likeCount, "", onClick = onLikeClick)
        }
    }
}

/**
 * The gift-wall entrance is drawn only when giftWall is non-null. The moment list fills the rest
 * of the page below it, 27dp lower.
 */
@Composable
fun vestige(
    viewModel: UserViewModel,
    modifier: Modifier,
    onGiftWallClick: () -> Unit,
    giftWall: GiftWallBean?,
    uid: String
) {
    Column(
        modifier = Modifier
            .padding(top = 24.dp)
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        giftWall?.let {
            GiftWallEntrance(
                it.lightNum, it.totalGiftNum, it.rankLabel, it.rankValue,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp),
                onClick = onGiftWallClick
            )
        }
        // The factory runs when the view first enters composition. There is no update block, so a
        // later change to viewModel or uid does not rebuild MomentListContainerView while it stays
        // composed.
        AndroidView(
            factory = { context ->
                MomentListContainerView(viewModel, uid, context)
            },
            modifier = Modifier
                .padding(top = 27.dp)
                .fillMaxSize()
        )
    }
}
