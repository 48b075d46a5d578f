/*
 * Builds the Compose UI for managing a room's compere list: a white sheet with a title, a tips
 * line, a scrolling list of users and a bottom add button. RoomCompereManagerScreen hands the user
 * list and its select callback to RoomCompereList. RoomCompereList renders each entry through
 * RoomCompereUserListRow, which uses ShadowContainer to draw the id badge. None of these
 * composables holds state. The caller owns the list, and it receives only row indices and add
 * taps, so it must map an index back to its own list.
 */
package com.gartano.cp.room.comperemanager

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.gartano.cp.composeui.ComposeLoadingHost
import font.ColorRes
import font.FontResources
import com.cyvator.cp.R

/**
 * Emits one lazy item per user. The index given to onClick is the entry's position in users at
 * composition time, so tapping the third row calls onClick(2). An empty list renders nothing.
 */
@Composable
fun RoomCompereList(
    optText: String,
    users: List<RoomCompereCommonUser>,
    onClick: (Int) -> Unit = { _ -> },
    modifier: Modifier
) {
    LazyColumn(modifier) {
        // Items are added with item {} inside forEachIndexed and no key, so rows are identified
        // only by their position.
        users.forEachIndexed { index, model ->
            item {
                // The action pill is passed as the row's trailing content, so it sits after the
                // weighted name column at the row's end.
                RoomCompereUserListRow(model.uid, model.avatar, name = model.name) {
                    // Border and background come before padding, so the colored pill covers the
                    // padded area. Clickable comes after padding, so only the inner text area
                    // reacts to taps, not the 15dp by 5dp margins.
                    Box(
                        modifier = Modifier
                            .border(
                                1.dp, Color(0xFF3CA4A2),
                                shape = RoundedCornerShape(14.dp)
                            )
                            .background(
                                Color(0xFF66D0CE),
                                shape = RoundedCornerShape(14.dp)
                            )
                            .padding(15.dp, 5.dp, 15.dp, 5.dp)
                            .clickable { onClick(index) })
                    {
                        Text(
                            text = optText,
                            modifier = Modifier
                                .align(Alignment.Center),
                            color = Color.White,
                            fontSize = 12.sp,
                            fontFamily = FontFamily(Font(FontResources.PingFangNormal))
                        )
                    }
                }
            }
        }
    }

}

/**
 * Lays out the sheet top to bottom. onSelect receives the index of the row whose button was
 * tapped, and onAddClick fires from the bottom button.
 */
@Composable
fun RoomCompereManagerScreen(
    compereUser: List<RoomCompereCommonUser>,
    onSelect: (Int) -> Unit = {},
    onAddClick: () -> Unit = {},
    modifier: Modifier
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ComposeLoadingHost(Modifier.fillMaxWidth())
        // Only the top corners are rounded. The top padding is applied after the background, so
        // the white fill also covers the 10dp gap above the title.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .background(
                    Color.White,
                    RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp)
                )
                .padding(top = 10.dp),
        ) {
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
            ) {
                Text(
                    text = stringResource(id = R.string.room_manager),
                    modifier = Modifier.align(Alignment.Center),
                    color = Color.Black.copy(.9f),
                    fontSize = 14.sp,
                    fontFamily = FontFamily(Font(FontResources.PingFangBold))
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .padding(start = 15.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(id = R.string.compere_tips),
                    modifier = Modifier.align(alignment = Alignment.CenterVertically),
                    color = Color.Black.copy(.5f),
                    fontSize = 14.sp,
                    fontFamily = FontFamily(Font(FontResources.PingFangNormal))
                )
            }
            // Stacks the list and the add button in one Box. The list's 50dp bottom padding is
            // larger than the 40dp button height, so the last row is not hidden under the button
            // aligned to BottomCenter.
            Box(
                    modifier = modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(bottom = 40.dp),
            ) {
                // optText is the same hard-coded label on every row's button, and compereUser and
                // onSelect are passed positionally as users and onClick.
                RoomCompereList(optText = "移除", compereUser, onSelect,  modifier = Modifier
                    .padding(bottom = 50.dp)
                    .fillMaxWidth())

                // The whole 107 by 40dp area is clickable. The image uses FillBounds to stretch to
                // that size, and the text is drawn over it because later Box children draw on top.
                Box(modifier = Modifier
                    .width(107.dp)
                    .height(40.dp)
                    .align(Alignment.BottomCenter)
                    .clickable { onAddClick() }) {
                    Image(
                        painter = painterResource(id = ColorRes.create_room_btn_add),
                        contentDescription = "",
                        contentScale = ContentScale.FillBounds
                    )
                    Text(
                        text = "添加",
                        modifier = Modifier.align(Alignment.Center),
                        color = Color.White,
                        fontSize = 14.sp,
                        fontFamily = FontFamily(Font(FontResources.PingFangBold))
                    )

                }
            }
        }
    }
}

/**
 * Lays out one row left to right: a round avatar, a column with the name and the id badge, then
 * the caller's content. The row is a fixed 65dp tall with 16dp end padding.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun RoomCompereUserListRow(
    id: String,
    avatar: String,
    name: String,
    content: @Composable (RowScope.() -> Unit)
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(65.dp)
            .padding(end = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The avatar string is the Glide model. Crop scaling plus the CircleShape clip fill a 46dp
        // circle without distortion.
        GlideImage(
            contentDescription = "",
            model = avatar,
            modifier = Modifier
                .padding(start = 14.dp)
                .size(46.dp)
                .clip(
                    CircleShape
                ),
            contentScale = ContentScale.Crop
        )
        // weight(1f) gives this column all width left after the avatar and the trailing content. A
        // long name is therefore cut with an ellipsis on one line instead of pushing the action
        // button off the row.
        Column(modifier =
        Modifier
            .padding(start = 13.dp, end = 13.dp)
            .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            Text(
                text = name,
                color = Color.Black,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                fontFamily = FontFamily(Font(FontResources.PingFangBold))
            )

            // The badge is fixed at 22dp high. ShadowContainer insets its inner box, which leaves
            // 17dp for the icon and id.
            ShadowContainer(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .height(22.dp)
            ) {
                Row(
                    modifier = Modifier
                        .height(22.dp)
                        .padding(horizontal = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painter = painterResource(id = ColorRes.commont_user_id),
                        contentDescription = "",
                        modifier = Modifier.size(14.dp)
                    )
                    Text(
                        text = id,
                        color = Color.Black.copy(.4f),
                        fontSize = 12.sp,
                        fontFamily = FontFamily(Font(FontResources.PingFangNormal))
                    )
                }
            }

        }
        content()
    }
}

/**
 * Draws two nested rounded shapes with 11dp corners. The outer box is filled with backgroundColor.
 * The inner box is inset 2dp at the sides, 1dp at the top and 4dp at the bottom, and is filled
 * with shadowColor. With the default transparent background only the inner pale pill shows.
 */
@Composable
fun ShadowContainer(
    shadowColor: Color = Color(0xFFF7F8F8),
    backgroundColor: Color = Color.Transparent,
    modifier: Modifier = Modifier,
    content: @Composable (BoxScope.() -> Unit)
) {
    Box(
        modifier = modifier.background(
            backgroundColor,
            RoundedCornerShape(11.dp)
        )
    ) {
        // The content is centered inside the inset box, so its size follows the content plus the
        // insets. For example, a 22dp outer height leaves 17dp inside.
        Box(
            modifier = Modifier
                .padding(start = 2.dp, top = 1.dp, end = 2.dp, bottom = 4.dp)
                .background(
                    color = shadowColor, shape = RoundedCornerShape(11.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            content()
        }
    }

}
