/*
 * Renders a Compose panel that lists on-mic users with their mic order, avatar, name and income,
 * and lets the caller act on one user or on a multi-selection. YuanqiManagerScreen draws the
 * header and either an empty placeholder or the list. It hands the users to YuanqiValueItemList,
 * which wraps each one in a YuanqiValueListRow and fills that row's trailing slot with a checkbox
 * or an action button. No state is kept here: every tap goes out through a callback, and the
 * caller must pass back a new userList or isMultiSelect for the screen to change.
 */
package com.gartano.cp.room.control

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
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
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.composeui.common.circleCheckBox
import app.composeui.common.noContent
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.gartano.cp.composeui.ComposeLoadingHost as LoadingView
import font.ColorRes
import font.FontResources

/**
 * The same modifier is applied to the outer Column, the inner Column and both content Boxes, so
 * any size or padding the caller passes takes effect at each of those levels; it has no default
 * and must be supplied.
 */
@Composable
fun YuanqiManagerScreen(
    isMultiSelect: Boolean,
    userList: List<YuanqiValueUserBean>,
    onItemClick: (Int) -> Unit = {},
    onReset: () -> Unit = {},
    onCancel: () -> Unit = {},
    onSelectAll: () -> Unit = {},
    modifier: Modifier
) {
    // LoadingView sits above the white panel in the outer Column, so it takes its own height
    // before the rounded-top panel starts.
    Column(
        modifier = modifier.fillMaxWidth(),
        content = {
            LoadingView(modifier = Modifier.fillMaxWidth())
            Column(
                modifier = modifier.fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp))
                    .padding(top = 10.dp),
                content = {
                    Box(
                        modifier = Modifier.padding(horizontal = 15.dp).fillMaxWidth().height(44.dp),
                        contentAlignment = Alignment.TopStart,
                        content = {
                            if (isMultiSelect) {
                                // The left-hand text appears only in multi-select mode, where it
                                // gives the caller a way to leave that mode through onCancel.
                                Text(
                                    modifier = Modifier.clickable { onCancel() }.align(Alignment.CenterStart),
                                    text = "取消",
                                    color = Color(0x66333333),
                                    fontSize = 13.sp,
                                    fontFamily = FontFamily(Font(FontResources.secondary)),
                                )
                            }
                            Text(
                                modifier = Modifier.align(Alignment.Center),
                                text = "元气值管理",
                                color = Color.Black.copy(0.9f),
                                fontSize = 14.sp,
                                fontFamily = FontFamily(Font(FontResources.primary)),
                            )
                            if (userList.isNotEmpty()) {
                                // Shown only when there are users to act on. Both labels call the
                                // same onSelectAll, so the caller must decide from its own mode
                                // what the tap means, such as entering multi-select or selecting
                                // every user.
                                Text(
                                    modifier = Modifier.clickable { onSelectAll() }.align(Alignment.CenterEnd),
                                    text = if (isMultiSelect) "全选" else "选择",
                                    color = Color(0x66333333),
                                    fontSize = 13.sp,
                                    fontFamily = FontFamily(Font(FontResources.secondary)),
                                )
                            }
                        }
                    )
                    if (userList.isEmpty()) {
                        Box(modifier.fillMaxWidth()) {
                            // The placeholder is pinned to the top centre and pushed 78dp down, so
                            // it stays near the header however tall the Box is.
                            noContent(Modifier.align(Alignment.TopCenter).padding(top = 78.dp), "暂无主播在麦", false)
                        }
                    } else {
                        // A Box stacks the reset button over the bottom of the list instead of
                        // placing it below the list.
                        Box(modifier = modifier.align(Alignment.CenterHorizontally)) {
                            // optText is the label of the per-row button in single mode, and the
                            // same text labels the bottom button.
                            YuanqiValueItemList(
                                optText = "重置",
                                isMultiSelect = isMultiSelect,
                                users = userList,
                                onItemClick = onItemClick,
                                modifier = Modifier.padding(bottom = if (isMultiSelect) 72.dp else 0.dp)
                                    .fillMaxWidth()
                            )
                            if (isMultiSelect) {
                                // Recomputed from each user's select flag on every recomposition,
                                // so the button only changes state after the caller updates those
                                // flags and passes the list back.
                                val hasDataSelected = userList.any { it.select }
                                // The chosen value goes to painterResource, so both ColorRes
                                // entries must be drawable resource ids, not colour values.
                                val bottomBgColor =
                                    if (hasDataSelected) ColorRes.buttonEnabledBg else ColorRes.buttonDisabledBg
                                val bottomTextColor = if (hasDataSelected) Color.White else Color(0x33333333)
                                // The button has a fixed 104x42dp size and sits at the bottom
                                // centre of the stacking Box, 15dp above its edge.
                                var resetModifier = Modifier.padding(bottom = 15.dp)
                                    .width(104.dp)
                                    .height(42.dp)
                                    .align(Alignment.BottomCenter)
                                // The reset button only reacts while at least one user is selected
                                if (hasDataSelected) {
                                    resetModifier = resetModifier.clickable { onReset() }
                                }
                                // The Image is the first child and is stretched with FillBounds to
                                // the box's size, so the later Text is drawn on top of it.
                                Box(
                                    modifier = resetModifier,
                                    content = {
                                        Image(
                                            painterResource(bottomBgColor),
                                            contentDescription = "",
                                            contentScale = ContentScale.FillBounds,
                                        )
                                        Text(
                                            modifier = Modifier.align(Alignment.Center),
                                            text = "重置",
                                            color = bottomTextColor,
                                            fontSize = 14.sp,
                                            fontFamily = FontFamily(Font(FontResources.primary))
                                        )
                                    }
                                )
                            }
                        }
                    }
                })
        },
    )
}

/**
 * Each user becomes its own lazy item with no key, so items are identified by position. The index
 * passed to onItemClick is the user's position in users, and the caller must resolve it against
 * the same list it passed in.
 */
@Composable
fun YuanqiValueItemList(
    optText: String,
    isMultiSelect: Boolean,
    users: List<YuanqiValueUserBean>,
    onItemClick: (Int) -> Unit = {},
    modifier: Modifier
) {
    LazyColumn(
        modifier = modifier,
        content = {
            users.forEachIndexed { index, item ->
                item {
                    YuanqiValueListRow(
                        income = item.income,
                        avatar = item.avatar,
                        name = item.name,
                        micOrder = item.micOrder,
                        content = {
                            val itemModifier = Modifier
                            if (isMultiSelect) {
                                // In multi-select only the checkbox reacts to taps; the row itself
                                // has no click handler, and the box is checked according to the
                                // user's select flag.
                                circleCheckBox(
                                    item.select,
                                    {
                                        // Toggling is left to the caller, which receives the index
                                        // and must flip that user's select flag for the checkbox
                                        // to change.
                                        onItemClick(index)
                                    },
                                    Modifier
                                )
                            } else {
                                // In single mode the outlined button reports the same
                                // onItemClick(index) as the checkbox, so the caller tells a single
                                // action apart from a selection toggle only by the mode it holds.
                                Box(
                                    modifier = itemModifier.border(1.dp, Color(0xFF8069F5), RoundedCornerShape(14.dp))
                                        .padding(horizontal = 13.dp, vertical = 6.dp)
                                        .clickable { onItemClick(index) },
                                    content = {
                                        Text(
                                            modifier = Modifier.align(Alignment.Center),
                                            text = optText,
                                            color = Color(0xFF8069F5),
                                            fontSize = 12.sp,
                                            fontFamily = FontFamily(Font(FontResources.secondary)),
                                        )
                                    }
                                )
                            }
                        }
                    )
                }
            }
        }
    )
}

/**
 * Lays out one user at a fixed 65dp height: a mic-order badge, a 46dp avatar loaded with Glide and
 * cropped to a circle, then the name above the income, and finally the caller's trailing content.
 * The name is cut to one line with an ellipsis. Because content runs in RowScope, the trailing
 * slot can use row modifiers such as weight or align.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun YuanqiValueListRow(
    income: String,
    avatar: String,
    name: String,
    micOrder: String,
    content: @Composable (RowScope.() -> Unit)
) {
    // The name column has weight(1f), so it takes all width left after the badge, avatar and
    // trailing content, which pushes the trailing content to the row's end.
    Row(
        modifier = Modifier.fillMaxWidth().height(65.dp).padding(horizontal = 15.dp),
        verticalAlignment = Alignment.CenterVertically,
        content = {
            Box(
                modifier = Modifier.border(1.dp, Color(0xFF6967D2), RoundedCornerShape(11.dp))
                    .background(Color(0xFF7D7AF7), RoundedCornerShape(11.dp))
                    .padding(horizontal = 6.dp, vertical = 4.dp),
                content = {
                    Text(
                        text = micOrder,
                        modifier = Modifier.align(Alignment.Center),
                        color = Color.White,
                        fontSize = 10.sp,
                        fontFamily = FontFamily(Font(FontResources.primary)),
                    )
                }
            )
            GlideImage(
                model = avatar,
                contentDescription = "",
                modifier = Modifier.padding(start = 12.dp).size(46.dp).clip(CircleShape),
                contentScale = ContentScale.Crop,
            )
            Column(
                modifier = Modifier.padding(start = 13.dp, end = 13.dp).weight(1f),
                content = {
                    Text(
                        text = name,
                        color = Color.Black,
                        fontFamily = FontFamily(Font(FontResources.primary)),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Text(
                        text = income,
                        modifier = Modifier.padding(top = 4.dp),
                        color = Color(0x66333333),
                        fontSize = 10.sp,
                        fontFamily = FontFamily(Font(FontResources.secondary)),
                    )
                }
            )
            content()
        }
    )
}
