/*
 * Builds the Compose UI of a user mini card shown in a bottom sheet. RoomCompereManagerScreen is
 * the entry point: it reads the user from UiState and lays out the avatar, name, info rows and
 * scrollable sections, plus an optional gift-wall entry. For anyone other than the signed-in user
 * it also adds a report link and the BottomButtonList action bar. All data arrives as parameters
 * and every tap is forwarded to a caller-supplied lambda, so the only state these composables keep
 * is their remembered interaction sources. One check, user.uid against UserManager.instance.uid,
 * decides whether the card shows the signed-in user, and three separate parts of the layout depend
 * on it.
 */
package com.cyvator.cp.main.user

import app.log.UserManager
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.gartano.cp.composeui.MiniCardBottomSheet
import com.gartano.cp.composeui.MiniCardLazyColumn
import com.cyvator.cp.main.me.ProfileItem
import font.ColorRes
import font.FontResources
import app.resources.DrawableIds
import app.theme.AppTypography

/**
 * Draws a 2dp divider above one 46dp row of tap cells, 48dp in all. That total matches the bottom
 * padding the card's list reserves for other users. Each cell calls only its own lambda and holds
 * no follow or invite state itself.
 */
@Composable
fun BottomButtonList(
    followed: Boolean,
    showInvite: Boolean,
    onFocusClick: (Boolean) -> Unit,
    onIMClick: () -> Unit,
    onInviteLinkClick: () -> Unit,
    onAtClick: () -> Unit,
    modifier: Modifier = androidx.compose.ui.Modifier
) {
    androidx.compose.foundation.layout.Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        // The divider is inset 15dp from each side, so it is 30dp shorter than the row beneath it.
        Spacer(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp)
                .height(2.dp)
                .background(Color(0x0D333333))
        )
        // Every cell takes weight(1f), so the row splits evenly: three cells without the invite
        // cell and four with it. On a 360dp-wide row that gives 120dp or 90dp cells.
        Row(modifier = Modifier.height(46.dp), verticalAlignment = Alignment.CenterVertically) {
            // Remembered so the same source survives recomposition. Together with indication =
            // null, tapping the cell shows no press effect.
            val mutableInteractionSource = remember {
                MutableInteractionSource()
            }
            androidx.compose.foundation.layout.Box(
                contentAlignment = Alignment.Center, modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .clickable(interactionSource = mutableInteractionSource, indication = null) {
                        onAtClick()
                    }) {
                Text(
                    text = "@TA",
                    fontSize = 13.sp,
                    color = Color(0xFF333333),
                    fontFamily = AppTypography.primaryFontFamily,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .width(54.dp)
                        .align(Alignment.Center)
                )
            }
            val mutableInteractionSource2 = remember {
                MutableInteractionSource()
            }
            // The follow cell is disabled once followed is true, so onFocusClick fires only while
            // followed is false and therefore always receives false.
            androidx.compose.foundation.layout.Box(
                contentAlignment = Alignment.TopStart, modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clickable(
                        interactionSource = mutableInteractionSource2,
                        indication = null,
                        enabled = !followed
                    ) {
                        onFocusClick(followed)
                    }) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.align(Alignment.Center)
                ) {
                    // The icon, label and text colour all switch on the same followed flag: a
                    // followed icon with grey "已关注", or a follow icon with violet "关注".
                    Image(
                        painter = painterResource(id = if (followed) ColorRes.followedIcon else ColorRes.followIcon),
                        contentDescription = "",
                        contentScale = ContentScale.FillBounds,
                        modifier = Modifier.size(15.dp)
                    )
                    val textColor = if (followed) {
                        Color(0xFF333333)
                    } else {
                        Color(0xFF7D7AF7)
                    }
                    Text(
                        text = if (followed) "已关注" else "关注",
                        fontSize = 13.sp,
                        fontFamily = AppTypography.primaryFontFamily,
                        color = textColor,
                        modifier = Modifier.padding(start = 2.dp)
                    )
                }
            }
            val mutableInteractionSource3 = remember {
                MutableInteractionSource()
            }
            androidx.compose.foundation.layout.Box(
                contentAlignment = Alignment.TopStart, modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clickable(interactionSource = mutableInteractionSource3, indication = null) {
                        onIMClick()
                    }) {
                Text(
                    "聊天",
                    fontSize = 13.sp,
                    color = Color(0xFF333333),
                    fontFamily = AppTypography.primaryFontFamily,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .width(54.dp)
                        .align(Alignment.Center)
                )
            }
            // The invite cell exists only when showInvite is true. It uses the plain clickable
            // overload with no custom interaction source, so unlike the other three cells it keeps
            // the default press indication.
            if (showInvite) {
                androidx.compose.foundation.layout.Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clickable(onClick = {
                            onInviteLinkClick()
                        })
                ) {
                    Text(
                        text = "邀请上麦",
                        fontSize = 13.sp,
                        fontFamily = AppTypography.primaryFontFamily,
                        color = Color(0xFF333333),
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .width(54.dp)
                            .align(Alignment.Center)
                    )
                }
            }
        }
    }
}

/**
 * The tap target is a 140dp square. The photo is a 100dp circle centred inside it, which leaves a
 * 20dp margin on each side for the frame image drawn over it.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun MeAvatar(
    avatar: String,
    avatarFrame: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val mutableInteractionSource = remember {
        MutableInteractionSource()
    }
    androidx.compose.foundation.layout.Box(
        contentAlignment = Alignment.TopStart, modifier = modifier
            .size(140.dp)
            .clickable(interactionSource = mutableInteractionSource, indication = null) {
                onClick()
            }) {
        // The white 3dp border is applied before the circular clip. ContentScale.Crop then fills
        // the circle without stretching the photo.
        androidx.compose.foundation.layout.Box(
            contentAlignment = Alignment.TopStart, modifier = Modifier
                .align(Alignment.Center)
                .size(100.dp)
                .border(3.dp, Color.White, shape = CircleShape)
                .clip(CircleShape)
        ) {
            GlideImage(
                model = avatar,
                contentDescription = "",
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize()
            )
        }
        // An empty frame string draws nothing. When present, the frame is composed after the
        // photo, so it sits on top and spans the full 140dp width.
        if (avatarFrame.length > 0) {
            GlideImage(
                model = avatarFrame,
                contentDescription = "",
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

/**
 * Draws the name on a single line, ending in an ellipsis when too long. Padding is fixed inside
 * the function at 14dp on either side and 10dp above.
 */
@Composable
fun MeName(name: String, modifier: Modifier = Modifier) {
    Text(
        text = name,
        fontSize = 20.sp,
        overflow = TextOverflow.Ellipsis,
        fontFamily = AppTypography.primaryFontFamily,
        color = Color(0xE6000000),
        maxLines = 1,
        modifier = Modifier.padding(start = 14.dp, top = 10.dp, end = 14.dp)
    )
}

/**
 * Renders the whole mini card inside MiniCardBottomSheet. The card is layered in one Box: a white
 * card column, the avatar over its top edge, a header row, and an optional gift-wall image.
 */
@Composable
fun RoomCompereManagerScreen(
    uiState: UiState?,
    memberList: List<ProfileItem>?,
    giftWallState: GiftWallState?,
    onMoreClick: () -> Unit,
    onTitleClick: (String) -> Unit = {},
    onActionClick: () -> Unit = {},
    onCloseClick: () -> Unit,
    onFocusClick: (Boolean) -> Unit,
    onIMClick: () -> Unit,
    onInviteLinkClick: () -> Unit,
    onAvatarClick: () -> Unit = {},
    onAtClick: () -> Unit,
    showBadge: Boolean,
    onSimpleInfoClick: () -> Unit = {},
    onTagClick: (Int) -> Unit = {},
    onGiftWallClick: () -> Unit = {},
    onMemberListClick: () -> Unit = {},
    onRelationshipClick: (Int) -> Unit,
    onDismissRequest: () -> Unit,
    modifier: Modifier
) {
    // A null uiState renders nothing. A null mini-card state or null user returns early, so no
    // sheet is composed either.
    if (uiState != null) {
        val userMiniCardState = uiState.userMiniCardState
        val user = userMiniCardState?.user ?: return
        // albumState feeds TagListContent below as the tag source.
        val tags = uiState.albumState
        // Sheet height is 55% of the value reported by the bottom sheet library
        val boxSize = androidx.compose.ui.platform.LocalConfiguration.current.screenHeightDp * 0.55f
        // The height passed in is 55% of the configuration's screen height, so an 800dp-tall
        // screen gives 440dp. The trailing lambda adds the action bar only when the card shows
        // someone else, pinned to the bottom centre on a white background.
        MiniCardBottomSheet(
            uiState.supportExpand,
            1.0f,
            boxSize.dp,
            onDismissRequest,
            {
                if (user.uid != UserManager.instance.uid) {
                    BottomButtonList(
                        user.followed,
                        user.hasInvite,
                        onFocusClick,
                        onIMClick,
                        onInviteLinkClick,
                        onAtClick,
                        Modifier
                            .align(Alignment.BottomCenter)
                            .background(Color.White)
                    )
                }
            }) {
            // Children of this Box are drawn in order, so each later one overlaps those before it:
            // card column, avatar, header row, then gift-wall image.
            Box(
                modifier = modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopCenter
            ) {
                // The first 46dp of padding comes before the background, so the white rounded card
                // starts 46dp below the top and the avatar's upper part hangs above it. The 74dp
                // after the background pushes the content down to 120dp, exactly where the 100dp
                // circle ends inside its 140dp box (20 + 100).
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = modifier
                        .padding(top = 46.dp)
                        .fillMaxWidth()
                        .background(
                            Color.White,
                            RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp)
                        )
                        .padding(top = 74.dp)
                ) {
                    MeName(name = user.name)
                    userInfoSimpleContainer(
                        first = user.uid,
                        second = user.location,
                        constellation = user.constellation,
                        onClick = onSimpleInfoClick,
                        modifier = Modifier.padding(top = 3.dp)
                    )
                    userBrand(
                        user.gender,
                        user.ageText,
                        user.titleLogo,
                        user.level,
                        user.levelIcon,
                        modifier = Modifier
                    )
                    // The 48dp bottom padding equals the action bar's 2dp divider plus its 46dp
                    // row, so the last items are not hidden behind it. On the signed-in user's own
                    // card there is no bar, so the padding is 0. A null memberList becomes an
                    // empty list.
                    MiniCardLazyColumn(
                        modifier = Modifier.padding(bottom = if (user.uid != UserManager.instance.uid) 48.dp else 0.dp),
                        content1 = { with(MiniCardItemContent(user)) { Content() } },
                        content2 = { TagListContent(tags, onTagClick) },
                        content3 = { TitleContent(this, user) },
                        content4 = { MemberListContent(
                            this,
                            memberList.orEmpty(),
                            onRelationshipClick,
                            onMemberListClick
                        ) },
                        content5 = RoomMiniCardSingletons.spacerLambda
                    )
                    // Takes whatever height is left below the list, keeping the white card
                    // background down to the bottom of the column.
                    Spacer(modifier = Modifier.fillMaxSize())
                }
                // Composed after the card column so the avatar draws over the card's top edge. It
                // aligns top-start in the 140dp box, as this call passes no alignment of its own.
                MeAvatar(
                    avatar = user.avatar,
                    avatarFrame = user.avatarFrame,
                    onAvatarClick
                )
                // The header row starts at the same 46dp offset as the card's top edge and is 52dp
                // tall, with 15dp side insets.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 46.dp)
                        .height(52.dp)
                        .padding(horizontal = 15.dp)
                ) {
                    // The report/block link is shown only for other users. The weighted Spacer
                    // after it takes the remaining width, keeping the link at the left edge.
                    if (user.uid != UserManager.instance.uid) {
                        val mutableInteractionSource = remember {
                            MutableInteractionSource()
                        }
                        Text(
                            text = "举报/拉黑",
                            fontSize = 13.sp,
                            overflow = TextOverflow.Ellipsis,
                            fontFamily = AppTypography.secondaryFontFamily,
                            color = Color(0x66333333),
                            maxLines = 1,
                            modifier = Modifier
                                .padding(top = 5.dp)
                                .clickable(
                                    interactionSource = mutableInteractionSource,
                                    indication = null
                                ) { onMoreClick() })
                    }
                    Spacer(
                        Modifier
                            .height(1.dp)
                            .weight(1.0f)
                    )
                }
                val giftWallState2 = giftWallState
                // Only the presence of giftWallState is checked; none of its fields are read here.
                if (giftWallState2 != null) {
                    val painter = painterResource(id = DrawableIds.giftWallEntry)
                    val mutableInteractionSource = remember {
                        MutableInteractionSource()
                    }
                    // clickable comes before the padding, width and height modifiers, so the tap
                    // area covers the 48dp top and 38dp end padding as well as the 60x53dp image.
                    Image(
                        painter = painter,
                        contentDescription = "礼物墙入口",
                        modifier = Modifier
                            .clickable(
                                interactionSource = mutableInteractionSource,
                                indication = null
                            ) {
                                onGiftWallClick()
                            }
                            .align(Alignment.TopEnd)
                            .padding(top = 48.dp, end = 38.dp)
                            .width(60.dp)
                            .height(53.dp)
                    )
                }
            }
        }
    }
}

/**
 * Shows a signature icon, then one line of signature text (or a hint when there is none) followed
 * by an optional inline trailing icon. The whole box is one click target that calls onClick.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun textSignMini(
    onClick: () -> Unit = {},
    text: String?,
    showIcon: Boolean = true,
    modifier: Modifier = Modifier
) {
    androidx.compose.foundation.layout.Box(
        contentAlignment = Alignment.TopStart, modifier = modifier.clickable(
            onClick = { onClick() }
        )
    ) {
        // The signature icon is 16dp and sits at the box's top start. The text row is only inset
        // 5dp, so both are stacked in the same Box.
        Image(
            painter = painterResource(id = DrawableIds.signatureIcon),
            contentDescription = "",
            modifier = Modifier.size(16.dp)
        )
        Row(verticalAlignment = Alignment.Top, modifier = Modifier.padding(start = 5.dp)) {
            val buildAnnotatedString = buildAnnotatedString {
                // Null and empty text are treated alike and both show the hint sentence instead.
                if (text.isNullOrEmpty()) {
                    append("添加个性签名可以吸引更多关注哦~")
                } else {
                    append(text)
                }
                // This key must match the "imageId" key in the inlineTextContent map below, or the
                // placeholder renders empty.
                appendInlineContent("imageId")
            }
            val inlineTextContent = kotlin.collections.mapOf(
                "imageId" to InlineTextContent(
                    Placeholder(24.sp, 24.sp, PlaceholderVerticalAlign.TextBottom),
                    {
                        if (showIcon) {
                            GlideImage(
                                model = DrawableIds.signatureTrailingIcon, contentDescription = "",
                                modifier = Modifier
                                    .padding(top = 6.dp)
                                    .size(16.dp)
                            )
                        }
                    }
                )
            )
            // Limited to one line with an ellipsis, so long signatures are cut at the end of that
            // line.
            Text(
                text = buildAnnotatedString,
                fontSize = 14.sp,
                color = Color.Black,
                textAlign = TextAlign.Left,
                fontFamily = FontFamily(
                    Font(
                        FontResources.signatureFont
                    )
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                inlineContent = inlineTextContent
            )
        }
    }
}
