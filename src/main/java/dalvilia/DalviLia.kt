/*
 * Renders a fixed-height, horizontally scrolling strip of game cards. dalviLia passes each
 * GameBaseCard to gameCardItem inside a LazyRow, and every card gets the same isDelete flag. When
 * that flag is true, each card shows a delete badge and reports its gameId on tap, and a
 * gameCardItemAdd tile is appended after the cards that calls onAdd. Both card composables draw
 * the same 156x60dp light-grey rounded box. The file-level opt-in is needed because GlideImage is
 * marked experimental.
 */
@file:OptIn(com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi::class)

package dalvilia

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.DrawableIds
import com.bumptech.glide.integration.compose.GlideImage
import com.gartano.cp.webservice.bean.GameBaseCard
import font.FontResources

/**
 * Draws one game card: a circular icon loaded by Glide from the gameIcon string, followed by the
 * name and category stacked to its right. isDelete controls both the corner badge and whether a
 * tap reaches onClick. Outside delete mode the box still receives taps, but nothing is reported.
 */
@Composable
fun gameCardItem(gameId: String, gameName:String, gameIcon:String,cateText:String, isDelete: Boolean = false,modifier: Modifier = Modifier,onClick: (String) -> Unit = {}) {
    Box(
        modifier = modifier
            .size(width = 156.dp, height = 60.dp)
            .background(
                color = Color(0xFFf7f7f7),
                shape = RoundedCornerShape(16.dp),
            )
            .clickable {
                // Clicks are only reported while in delete mode
                if(isDelete){
                    onClick(gameId)
                }
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // Padding comes before fillMaxSize, so the 10dp inset is taken out of the card's 156dp
        // width instead of being added to it. The icon and the text column each override the row's
        // Top alignment with CenterVertically.
        Row(modifier = Modifier.padding(start = 10.dp).fillMaxSize(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            GlideImage(model =gameIcon, contentDescription = "", modifier = Modifier.size(40.dp).clip(CircleShape).align(Alignment.CenterVertically), contentScale = ContentScale.Crop,)
            Column(
                modifier = Modifier.wrapContentSize().padding(start = 10.dp).align(Alignment.CenterVertically),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // One line with an ellipsis keeps a long name from growing past the card's fixed
                // 60dp height.
                Text(
                    text = gameName,
                    color = Color(0xff333333),
                    fontSize = 12.sp,
                    fontFamily = FontFamily(Font(FontResources.textFont)),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Spacer(modifier = Modifier.height(3.dp))
                // 0x66 alpha on the same grey as the name gives roughly 40% opacity (102/255),
                // which dims the category under the name.
                Text(
                    text = cateText,
                    color = Color(0x66333333),
                    fontSize = 10.sp,
                    fontFamily = FontFamily(Font(FontResources.textFont)),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )

            }
        }
        // The badge is declared after the Row, so it is drawn on top of the card's content, pinned
        // to the top-right corner with a 6dp inset.
        if(isDelete){
            Box(
                modifier = Modifier.padding(6.dp).align(Alignment.TopEnd),
                contentAlignment = Alignment.TopStart,
            ) {
                Image(
                    painter = painterResource(DrawableIds.deleteBadge),
                    contentDescription = "",
                    modifier = Modifier.size(18.dp),
                    contentScale = ContentScale.Crop,
                )
            }
        }

    }
}

/**
 * Uses the same box as gameCardItem, but with a local drawable icon at 24dp and a dimmer 14sp
 * label. Unlike gameCardItem, every tap is forwarded to onClick with no mode check.
 */
@Composable
fun gameCardItemAdd(
    gameName:String,
    drawableId: Int,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    Box(
        modifier = modifier
            .size(width = 156.dp, height = 60.dp)
            .background(
                color = Color(0xFFf7f7f7),
                shape = RoundedCornerShape(16.dp),
            )
            .clickable {
                onClick()
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // A 16dp start inset, against 10dp in gameCardItem, sets the smaller icon further in from
        // the rounded edge.
        Row(modifier = Modifier.
            padding(start = 16.dp).fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Box(
                modifier = Modifier.align(Alignment.CenterVertically),
            ) {
                Image(
                    painter = painterResource(drawableId),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp),
                    contentScale = ContentScale.Crop,
                )
            }
            Text(
                text = gameName,
                modifier = Modifier.align(Alignment.CenterVertically).padding(start = 10.dp),
                color = Color(0x66333333),
                fontSize = 14.sp,
                fontFamily = FontFamily(Font(FontResources.textFont)),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }

    }
}

@Composable
fun dalviLia(
    gameList: List<GameBaseCard>,
    modifier: Modifier = Modifier,
    isDelete: Boolean = false,
    onClick: (String) -> Unit = {},
    onAdd: () -> Unit = {}
) {
    // The 60dp height matches the cards' fixed height, so the row clips nothing vertically.
    Box(
        modifier = modifier
        .fillMaxWidth()
        .height(60.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        LazyRow(modifier = Modifier) {
            // Keys are list positions, not gameIds. After the game at index 0 is removed, the card
            // that was keyed 1 is keyed 0, so any remembered item state follows the position
            // rather than the game.
            gameList.forEachIndexed { index, item ->
                item(key = index) {
                    // isDelete is passed positionally as the fifth argument, which matches the
                    // isDelete parameter. The wrapper ignores the id the card passes and sends
                    // item.gameId, which is the same value.
                    gameCardItem(
                        gameId = item.gameId,
                        gameName = item.gameName,
                        gameIcon = item.gameIcon,
                        cateText = item.cateText,
                        isDelete,
                        modifier = Modifier.padding(start = 16.dp, end = 5.dp),
                        onClick = { onClick(item.gameId) }
                    )
                }
            }
            // The add tile exists only in delete mode and always comes after the last card. It has
            // no explicit key, so the LazyRow gives it a default one.
            if(isDelete){
                item {
                    // An empty label means the tile shows only the add icon.
                    gameCardItemAdd(
                        "",
                        DrawableIds.addIcon,
                        modifier = Modifier.padding(start = 5.dp, end = 5.dp),
                        onClick = onAdd
                    )
                }
            }
        }
    }
}
