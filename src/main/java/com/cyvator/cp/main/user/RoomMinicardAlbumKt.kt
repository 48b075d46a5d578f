/*
 * Builds the horizontally scrolling sections of a user mini card: an album of images, a row of
 * game cards and a row of relationship entries. Each section is a LazyRow filled by walking its
 * list and adding one item per element, keyed by the element's index. Taps go back to the caller
 * as the tapped position, except game taps, which pass the card's gameId. The game and
 * relationship sections are ColumnScope extensions that put a heading at the column's start before
 * their row, and they emit nothing, heading included, when their list is null or empty.
 */
package com.cyvator.cp.main.user

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.gartano.cp.webservice.bean.GameBaseCard
import com.cyvator.cp.main.me.caption
import com.cyvator.cp.main.me.labelRow
import com.cyvator.cp.main.me.ProfileItem
import com.cyvator.cp.user.relationship.ItemRelationShip
import dalvilia.gameCardItem

@Composable
fun MiniCardAlbum(
    albumList: List<String>,
    modifier: Modifier = Modifier,
    onIndexClick:((Int)->Unit)={}
) {
    // The caller's modifier comes first in the chain, so anything it sets is applied before this
    // padding and fill.
    Box(
        modifier = modifier.then(
            Modifier
                .padding(top = 23.dp, bottom = 27.dp)
                .fillMaxWidth()
                .fillMaxHeight()
        )
        ,
        contentAlignment = Alignment.Center
    ) {

        LazyRow(
            contentPadding = PaddingValues(horizontal = 9.5.dp),
        )
        {
            // Items are keyed by position, not by URL, so duplicate URLs cannot clash; tapping the
            // third image calls onIndexClick(2).
            albumList.forEachIndexed { index: Int, imgUrl: String ->
                item(key = index) {
                    MiniCardAlbumItem(imgUrl,onClick = {onIndexClick(index)})
                }
            }

        }

    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun MiniCardAlbumItem(
    imgUrl: String,
    modifier: Modifier = Modifier,
    onClick:()->Unit={}
) {


    // The box is 114 dp wide but the image is only 103 dp and centred, so each item has 5.5 dp of
    // empty space on each side, giving 11 dp between neighbouring images.
    Box(
        modifier = modifier.then(
            Modifier
                .width(114.dp)
                .height(103.dp)
        )
        ,
        contentAlignment = Alignment.TopStart
    ) {
        // clickable is chained after clip, so the touch area follows the rounded 13 dp corners;
        // Crop fills the 103 dp square whatever the source's aspect ratio.
        GlideImage(
            model = imgUrl,
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.Center)
                .size(103.dp)
                .clip(RoundedCornerShape(13.dp))
                .clickable { onClick.invoke() },
            contentScale = ContentScale.Crop
        )

    }
}

@Composable
fun ColumnScope.MiniCardGameCard(
    gameList: List<GameBaseCard>?,
    modifier: Modifier = Modifier,
    selectable: Boolean = false,
    onGameClick:(String)->Unit={},
    onViewAllClick:()->Unit={}
) {
    // The early return comes before caption, so an empty or null list leaves no orphan heading in
    // the column.
    if (gameList.isNullOrEmpty()) return
    caption(
        text = "游戏名片",
        modifier = Modifier
            .align(Alignment.Start)
            .padding(start = 16.dp, top = 23.dp),
    )
    Box(
        modifier = modifier.then(
            Modifier
                .fillMaxWidth()
                .fillMaxHeight()
        )
        ,
        contentAlignment = Alignment.TopStart
    ) {
        LazyRow()
        {
            // Keys are indices here as well, so two cards with the same gameId still get distinct
            // keys.
            gameList.forEachIndexed { index: Int, card: GameBaseCard ->
                item(key = index) {
                    // Each card carries 16 dp padding before it and 5 dp after it, so the gap
                    // between two cards is 21 dp.
                    gameCardItem(
                        gameId = card.gameId,
                        gameName = card.gameName,
                        gameIcon = card.gameIcon,
                        cateText =  card.cateText,
                        modifier = Modifier.padding(start = 16.dp, end = 5.dp),
                        onClick = {onGameClick.invoke(card.gameId)}
                    )
                }
            }
        }
    }
}
@Composable
public fun ColumnScope.MiniCardRelationship(
    relationships: List<ProfileItem>?,
    modifier: Modifier = Modifier,
    onRelationshipClick:(Int)->Unit,
    onRelationshipViewAllClick:()->Unit
) {
    // As with the game row, a null or empty list returns before labelRow is emitted.
    if (relationships.isNullOrEmpty()) return
    labelRow(
        leftText = "亲密关系",
        rightText = "查看全部",
        onRightClick = onRelationshipViewAllClick,
        modifier = Modifier
            .align(Alignment.Start)
            .padding(start = 16.dp)
            .padding(top = 23.dp)
    )
    // Edge spacing comes from contentPadding, while the gap between entries comes only from each
    // item's 8 dp end padding.
    LazyRow(
        contentPadding = PaddingValues(start = 16.dp, top = 10.dp, end = 16.dp)
    ) {
        relationships.forEachIndexed { index: Int, it: ProfileItem ->
            item(key = index) {
                // The callback reports the index into relationships rather than the item, so the
                // caller must look it up in the same list it passed in.
                ItemRelationShip(
                    modifier = Modifier.padding(end = 8.dp),
                    nickname = it.nickname,
                    relationshipName = it.relationshipName,
                    nameColor = it.nameColor,
                    avatar = it.avatar,
                    topUrl = it.topUrl,
                    bgUrl = it.bgUrl,
                    onClick = { onRelationshipClick(index) },
                )
            }
        }

    }
}
