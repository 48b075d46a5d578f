/*
 * Renders a panel listing room users who are under a kick or mute, with a search field and one
 * action button per user. RoomCompereManagerScreen picks the title and button label from `type`,
 * then draws the header and the SearchBar, and shows either a placeholder or RoomCompereList.
 * RoomCompereList builds one RoomCompereUserListRow per user and passes it an action button as
 * trailing content. Tapping a button reports that user's position in the list through `onClick`.
 * No state is held here: the caller supplies the user list and reacts to both callbacks.
 */
package com.gartano.cp.room.control

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.gartano.cp.composeui.ComposeLoadingHost
import app.composeui.common.noContent
import ui.usersearch.SearchBar
import font.ColorRes
import font.FontResources

/**
 * The index passed to `onClick` is the user's position in `users` as composed, so the caller
 * should resolve it against the same list it passed in. Every row's button shows the same
 * `optText`.
 */
@Composable
fun RoomCompereList(optText: String, users: List<RoomPunishCommonUser>, onClick: (index: Int) -> Unit = {}, modifier: Modifier) {
    LazyColumn(modifier = modifier) {
        // Each user gets its own `item` with no key, so rows are identified only by their
        // position.
        users.forEachIndexed { index, u ->
            item {
                RoomCompereUserListRow(
                    id = u.uid,
                    avatar = u.avatar,
                    name = u.name,
                ) {
                    // Because `clickable` comes after `padding`, only the area inside the 15/5 dp
                    // padding responds to taps, while the background fills the whole pill.
                    Box(
                        modifier = Modifier
                            .background(Color(0xFF66D0CE), RoundedCornerShape(14.dp))
                            .padding(start = 15.dp, top = 5.dp, end = 15.dp, bottom = 5.dp)
                            .clickable {
                                onClick(index)
                            }
                    ) {
                        Text(
                            text = optText,
                            color = Color.White,
                            modifier = Modifier.align(alignment = Alignment.Center),
                            fontSize = 12.sp,
                            fontFamily = FontFamily(Font(FontResources.labelFont))
                        )
                    }
                }
            }
        }
    }
}

/**
 * The string comparison is exact: only `type == "kick"` selects the kick title and label, and any
 * other value, including an empty string, selects the mute pair.
 */
@Composable
fun RoomCompereManagerScreen(
    type: String,
    compereUser: List<RoomPunishCommonUser>,
    onClick: (index: Int) -> Unit = {},
    onInput: (value: String) -> Unit = {}, //input 回调
    modifier: Modifier,
) {
    val title = if (type == "kick") "踢人列表" else "禁言列表"
    val optText = if (type == "kick") "解封" else "解除"
    Column(modifier = modifier.fillMaxWidth()) {
        ComposeLoadingHost(Modifier.fillMaxWidth())
        // The caller's `modifier` is applied to the outer Column, this Column and the Box below,
        // so any size or padding it carries takes effect at each of those levels.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(topStart = 15.dp,
                        topEnd = 15.dp)
                ).padding(top = 10.dp)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
            ) {
                Text(
                    modifier = Modifier.align(alignment = Alignment.Center),
                    text = title,
                    color = Color.Black.copy(0.9f),
                    fontSize = 14.sp,
                    fontFamily = FontFamily(Font(FontResources.titleFont))
                )
            }
            // Queries go straight to `onInput` and nothing is filtered here, so `compereUser` must
            // already be the result the caller wants shown.
            SearchBar(
                placeholder = "请输入用户ID",
                onSearch = onInput,
                modifier = Modifier.fillMaxWidth()
            )

            Box(modifier = modifier.align(alignment = Alignment.CenterHorizontally)){
                // An empty list shows the placeholder pinned 78 dp below the top of the Box
                // instead of the list.
                if (compereUser.isEmpty()){
                    noContent(
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .padding(top = 78.dp),
                        canChangeBg = false)
                }else{
                    RoomCompereList(optText, compereUser,onClick=onClick, modifier=Modifier.fillMaxWidth())
                }
            }
        }
    }
}

/**
 * Lays out a 70 dp row: a 54 dp circle-cropped avatar loaded by Glide from the `avatar` model, a
 * name and id column, then the caller's `content`. `content` runs in RowScope and keeps its
 * natural width.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun RoomCompereUserListRow(
    id: String,
    avatar: String,
    name: String,
    content: @Composable RowScope.() -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(70.dp)
            .padding(end = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        GlideImage(
            model = avatar,
            contentDescription = "",
            modifier = Modifier
                .padding(start = 14.dp)
                .size(54.dp)
                .clip(CircleShape),
            contentScale = ContentScale.Crop
        )
        // `weight(1f)` gives this column all the width left after the avatar and `content`, so a
        // long name is cut to one ellipsized line and does not push the button out.
        Column(
            modifier = Modifier
                .padding(start = 13.dp, end = 13.dp)
                .weight(1f)
        ) {
            Text(
                text = name,
                color = Color.Black,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                fontFamily = FontFamily(Font(FontResources.titleFont))
            )
            // The id badge is 22 dp tall, and the Row inside asks for that same height.
            ShadowContainer(modifier = Modifier
                .padding(top = 8.dp)
                .height(22.dp)) {
                Row(
                    modifier = Modifier
                        .height(22.dp)
                        .padding(horizontal = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(ColorRes.userIdIcon),
                        contentDescription = "",
                        modifier = Modifier.size(14.dp)
                    )
                    Text(
                        text = id,
                        color = Color.Black.copy(alpha = 0.4f),
                        fontSize = 12.sp,
                        fontFamily = FontFamily(Font(FontResources.labelFont))
                    )
                }
            }
        }

        content()
    }
}

/**
 * Draws two layered rounded boxes with 11 dp corners. The outer box fills `backgroundColor`, and
 * the inner box is inset 2 dp at each side, 1 dp at the top and 4 dp at the bottom before it
 * paints `shadowColor`. At the 22 dp badge height the coloured area is 22 − 1 − 4 = 17 dp tall.
 * With the default transparent background it therefore sits high, leaving a 4 dp strip below it.
 */
@Composable
fun ShadowContainer(
    shadowColor: Color = Color(0xFFF7F8F8),
    backgroundColor: Color = Color.Transparent,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    Box(
        modifier = modifier.background(backgroundColor, RoundedCornerShape(11.dp))
    ) {
        Box(
            modifier = Modifier
                .padding(start = 2.dp, top = 1.dp, end = 2.dp, bottom = 4.dp)
                .background(shadowColor, RoundedCornerShape(11.dp)),
            contentAlignment = Alignment.Center
        ) {
            // `content` is centred within the inset, coloured box rather than within the outer
            // one.
            content()
        }
    }
}
