/*
 * Shows a list of relationship entries as a grid of cards, four per row, with each card's size
 * worked out from the screen width. RelationShip splits the list into rows and passes every card
 * the same width and heights. ItemRelationShip layers its parts inside one box: a background image
 * along the bottom, a name label at the top, a round avatar and a one-line nickname. A tap on a
 * card reports that entry's index in the whole list to the caller.
 */
package com.cyvator.cp.user.relationship

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.DrawableIds
import app.theme.AppTypography
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.gartano.cp.common.util.DensityUtil
import com.gartano.cp.common.util.Logger2
import com.gartano.cp.common.util.ScreenUtil2
import com.cyvator.cp.main.me.ProfileItem
import com.cyvator.cp.main.me.labelRow
import kotlin.math.ceil

/**
 * Sizes are plain Floats that become dp. The background is imageHeight tall and sits at the bottom
 * of a box that is height tall, so the difference is left free at the top for the 21dp label. The
 * defaults give 108 − 100 = 8dp.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun ItemRelationShip(
    modifier: Modifier = Modifier,
    /**
     * 卡片的宽度 高度会比宽度高
     */
    width: Float = 77f,
    /**
     * 卡片的高度 要在这个高度的基础上加上一些来布局
     */
    height: Float = 108f,
    /**
     * 挂件图片的高度
     */
    imageHeight: Float = 100f,
    /**
     * 圆形头像框的宽高 + 边框
     */
    badgeSize: Float = 48f,
    nickname: String,
    relationshipName: String,
    nameColor: Color,
    avatar: String,
    topUrl: String,
    bgUrl: String,
    onClick: () -> Unit = {},
) {
    // BottomCenter is the default alignment, so the avatar and nickname without their own
    // alignment are placed from the bottom edge upward by their bottom padding.
    Box(
        modifier = modifier
            .width(width.dp)
            .height(height.dp)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.BottomCenter
    ) {

        // FillBounds stretches the background to exactly width × imageHeight, ignoring the image's
        // own aspect ratio.
        GlideImage(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .width(width.dp)
                .height(imageHeight.dp),
            model = bgUrl,
            contentDescription = "",
            contentScale = ContentScale.FillBounds
        )

        // The label area is a fixed 56 × 21 dp whatever the card width, centred at the top so it
        // can overlap the upper edge of the background.
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .width(56.dp)
                .height(21.dp),
            contentAlignment = Alignment.TopStart
        ) {
            com.bumptech.glide.integration.compose.GlideImage(
                model = topUrl,
                contentDescription = "",
                contentScale = ContentScale.Crop
            )

            // Kept to one ellipsized line so a long relationship name cannot grow past the 21dp
            // label area.
            Text(
                modifier = Modifier
                    .align(Alignment.Center),
                text = relationshipName,
                color = Color.White,
                fontSize = 11.sp,
                fontFamily = AppTypography.primaryFontFamily,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
        }

        // An empty avatar URL shows the local placeholder instead of loading an image. Both
        // branches use the same 31dp bottom padding and badgeSize, so the card layout does not
        // shift.
        if (avatar.isEmpty()) {
            Image(
                modifier = Modifier
                    .padding(bottom = 31.dp)
                    .size(badgeSize.dp),
                painter = painterResource(id = DrawableIds.avatarPlaceholder),
                contentDescription = "",
                contentScale = ContentScale.FillBounds
            )
        } else {
            // The white 2dp circular border is on the outer box, and the image inside is clipped
            // to a circle to match it.
            Box(
                modifier = Modifier
                    .padding(bottom = 31.dp)
                    .size(badgeSize.dp)
                    .border(2.dp, Color.White, CircleShape),
                contentAlignment = Alignment.TopStart
            ) {
                GlideImage(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxSize()
                        .clip(CircleShape),
                    model = avatar,
                    contentDescription = "",
                    contentScale = ContentScale.Crop
                )
            }
        }

        // Placed 10dp above the card's bottom and 5dp in from each side, so the nickname sits
        // under the avatar, whose bottom padding is 31dp.
        Text(
            modifier = Modifier
                .padding(
                    start = 5.dp,
                    end = 5.dp,
                    bottom = 10.dp
                ),
            text = nickname,
            color = nameColor,
            fontSize = 12.sp,
            fontFamily = AppTypography.secondaryFontFamily,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )
    }
}

/**
 * Draws nothing at all, not even the header, when the list is null or empty.
 */
@Composable
fun RelationShip(
    list: List<ProfileItem>?,
    onViewAll: () -> Unit = {},
    onIndexSelected: (Int) -> Unit = {}
) {
    if (list.isNullOrEmpty()) {
        return
    }
    val number = 4
    // Rows needed for four cards each; 10 entries give ceil(2.5) = 3 rows.
    val lineCount = ceil(list.size.toDouble() / number).toInt()
    val marEnd = 8.dp
    // 屏幕宽度减去54dp后四等分，再换算为dp
    val width =
        ((ScreenUtil2.getScreenWidth() - DensityUtil.dp2px(54f))
                / number / DensityUtil.getDensity())
    // The card keeps the 77:100 width-to-image ratio of the defaults. For a 1080px screen at
    // density 3: width = (1080 − 162) / 4 / 3 = 76.5, height ≈ 99.4, realHeight ≈ 110.4, badge ≈
    // 47.7.
    val height = width * (100f / 77f)
    // The extra 11dp above the background lets the 21dp top label hang 10dp over the background's
    // upper edge.
    val realHeight = height + 11
    val anchorHeight = width * (48f / 77f)
    Logger2.i(
        "Relationship",
        "DensityUtil.getDensity():${DensityUtil.getDensity()}, DensityUtil.dp2px(54f):${
            DensityUtil.dp2px(54f)
        }"
    )
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header's right-hand text calls onViewAll.
        labelRow(
            leftText = "亲密关系",
            rightText = "查看全部",
            modifier = Modifier
                .align(Alignment.Start)
                .padding(top = 23.dp),
            onRightClick = onViewAll
        )
        for (i in 0 until lineCount) {
            val startIndex = i * 4
            // Last index for this row: startIndex + 3 when a full four remain, otherwise the
            // list's last index. With 10 entries, row 2 starts at 8, 10 ≥ 12 is false, so it ends
            // at 9 and shows two cards.
            val endPosition = if (list.size >= startIndex + 4) startIndex + 3 else list.size - 1
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = 10.dp,
                        end = 7.dp,
                        bottom = 10.dp
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // This loop's i hides the row counter and is the entry's position in the whole
                // list, not its place in the row.
                for (i in startIndex..endPosition) {
                    val item = list[i]
                    ItemRelationShip(
                        modifier = Modifier.padding(end = marEnd),
                        width = width,
                        height = realHeight,
                        imageHeight = height,
                        badgeSize = anchorHeight,
                        nickname = item.nickname,
                        relationshipName = item.relationshipName,
                        nameColor = item.nameColor,
                        avatar = item.avatar,
                        bgUrl = item.bgUrl,
                        topUrl = item.topUrl,
                    ) {
                        // Sends the list index captured for this card, so the caller can look up
                        // list[i] directly.
                        onIndexSelected(i)
                    }
                }
            }
        }
    }
}
