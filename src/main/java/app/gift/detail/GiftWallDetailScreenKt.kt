/*
 * Renders a gift-wall series screen in Jetpack Compose: a header with a back button and title
 * image, a row of per-level counts, a two-option light filter, and either a three-column grid of
 * gift cards or an empty-state image. Data comes in as a nullable SeriesDetail. User actions leave
 * only through callbacks: onBackClick, and onEvent carrying LightFilterSelectEvent or
 * OpenGiftDetailEvent. The filter keeps its own remembered selection and reports each change, and
 * the screen does not filter giftList itself. The file-level opt-in is required because GlideImage
 * is an experimental Glide Compose API.
 */
@file:OptIn(ExperimentalGlideComposeApi::class)

package app.gift.detail

import theme.AppScaffold
import app.resources.AppResources.DrawableIds
import app.theme.AppTypography
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.gartano.cp.composeui.ComposeUiResources
import com.cyvator.cp.gift.wall.GiftItem
import com.cyvator.cp.gift.wall.GiftWallEvent
import com.cyvator.cp.gift.wall.LevelNumItem
import com.cyvator.cp.gift.wall.SeriesDetail
import ui.grid.VerticalGrid

/**
 * Two toggles that exclude each other, sharing one string state. Each tap switches between its own
 * value and "default", so tapping the active option clears it, and picking one option replaces the
 * other. The icon and the label of each option run the same handler, so either one can be tapped.
 */
@Composable
fun CustomRadioButton(filterSelect:(String) -> Unit) {
    // Current light filter: "default", "lighted" or "unlight"
    val state = remember {
        mutableStateOf<String>("default")
    }
    Row(
        modifier = Modifier
            .padding(horizontal = 28.dp, vertical = 20.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // An icon shows as selected only when the state equals its own value exactly; in "default"
        // both icons show as unselected.
        val show = if(state.value == "lighted") DrawableIds.radio_selected else DrawableIds.radio_unselected
        val showB = if(state.value == "unlight") DrawableIds.radio_selected else DrawableIds.radio_unselected
        Image(
            painter = painterResource(show),
            contentDescription = "",
            modifier = Modifier.clickable {
                // Example: with state "unlight", tapping here sets "lighted" because the state is
                // not "lighted"; tapping again sets "default".
                state.value = if(state.value == "lighted") "default" else "lighted"
                // This reads state.value after the assignment, so the callback always receives the
                // new selection, not the old one.
                filterSelect(state.value)
            }.size(12.dp)
        )
        Text(
            "只看点亮",
            modifier = Modifier.clickable {
                // This repeats the icon's toggle logic; both handlers must change together or the
                // icon and label will disagree.
                state.value = if(state.value == "lighted") "default" else "lighted"
                filterSelect(state.value)
            }.padding(start = 6.dp),
            color = Color.White,
            fontSize = 12.sp,
            fontFamily = AppTypography.secondaryFontFamily,
        )
        Spacer(modifier = Modifier.size(23.dp))
        Image(
            painter = painterResource(showB),
            contentDescription = "",
            modifier = Modifier.clickable {
                // Example: with state "lighted", tapping here sets "unlight", which also turns the
                // other option off; a second tap returns to "default".
                state.value = if(state.value == "unlight") "default" else "unlight"
                filterSelect(state.value)
            }.size(12.dp)
        )
        Text(
            "只看未点亮",
            modifier = Modifier.clickable {
                state.value = if(state.value == "unlight") "default" else "unlight"
                filterSelect(state.value)
            }.padding(start = 6.dp),
            color = Color.White,
            fontSize = 12.sp,
            fontFamily = AppTypography.secondaryFontFamily,
        )
    }
}

/**
 * Builds the whole screen from seriesDetail. A null seriesDetail gives an empty level row and the
 * empty-state image. Back taps go to onBackClick, and filter changes and card taps are turned into
 * GiftWallEvent values for onEvent, whose default does nothing.
 */
@Composable
fun GiftWallDetailScreen(
    seriesDetail:SeriesDetail?,
    onBackClick: () -> Unit,
    onEvent: (GiftWallEvent) -> Unit = {},
    modifier: Modifier,
) {
    AppScaffold {
        Column (
            modifier = Modifier
                .statusBarsPadding()
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ){
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(42.dp),
                contentAlignment = Alignment.TopStart,
            ){
                Image(painter = painterResource(ComposeUiResources.backIcon),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .size(28.dp)
                        .align(Alignment.CenterStart)
                        .clickable(onClick = {
                            onBackClick.invoke()
                        })
                )
                Image(painter = painterResource(DrawableIds.gift_wall_title),
                    contentDescription = "",
                    modifier = Modifier
                        .width(80.dp)
                        .height(20.dp)
                        .align(Alignment.Center)
                )
            }
            Row(
                modifier = Modifier
                    .padding(horizontal = 12.dp, vertical = 20.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top,
            ){
                // A null seriesDetail or levelList passes null, so MultipleLevels emits nothing
                // and the row stays empty.
                MultipleLevels(seriesDetail?.levelList)
            }
            Box(
                 modifier = Modifier
                     .fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // Drawn first in the Box so the filter row, grid and empty image that follow paint
                // on top of this stretched background.
                Image(
                    painter = painterResource(DrawableIds.gift_wall_detail_bg),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )
                // Each selection string is wrapped unchanged in LightFilterSelectEvent, so
                // "default" is sent as well when an option is cleared.
                CustomRadioButton (
                    filterSelect = { type ->
                        onEvent(GiftWallEvent.LightFilterSelectEvent(type))
                    }
                )
                // isNullOrEmpty treats a null seriesDetail, a null giftList and an empty list the
                // same, so all three show the centred empty image.
                if(seriesDetail?.giftList.isNullOrEmpty()){
                    Image(
                        painter = painterResource(DrawableIds.gift_wall_empty),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(138.dp)
                    )
                } else {
                    // The 55dp top padding moves the scrolling grid below the filter row, which
                    // shares this Box starting at the top edge.
                    Column(
                        modifier = Modifier
                            .padding(top = 55.dp)
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        VerticalGrid(
                            modifier = Modifier
                                .padding(horizontal = 12.dp),
                            columns = 3
                        ){
                            // Each card gets its own lambda that captures reeItem, so
                            // OpenGiftDetailEvent carries the tapped gift itself rather than an
                            // index.
                            seriesDetail?.giftList?.forEach { reeItem ->
                                ItemGift(
                                    reeItem,
                                    onDetailClick = {
                                        onEvent(GiftWallEvent.OpenGiftDetailEvent(reeItem))
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Builds one 112x156dp gift card. In the inner Box, later children paint over earlier ones:
 * content, then the level banner, then the unlit mask, so the mask covers both when isLight is
 * false. The "未点亮" label is drawn in the outer Box, 45dp from the top and over the card. The
 * closing 19dp spacer provides the vertical gap between grid rows.
 */
@Composable
fun ItemGift(
    item:GiftItem,
    onDetailClick: () -> Unit = {},
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                displayContentArea(item, onDetailClick)
                displayTopArea(item)
                if (!item.isLight){
                    // The mask's 112x156dp size matches the content area's background, so it
                    // covers the whole card exactly.
                    GlideImage(
                        model = DrawableIds.gift_unlit_mask,
                        contentDescription = "",
                        modifier = Modifier
                            .width(112.dp)
                            .height(156.dp),
                        contentScale = ContentScale.FillBounds,
                    )
                }
            }
            if(!item.isLight) {
                Box(
                    modifier = Modifier
                        .padding(top = 45.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Image(
                        painter = painterResource(DrawableIds.gift_unlit_label_bg),
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(25.dp)
                    )
                    Text(
                        text = "未点亮",
                        modifier = Modifier.align(Alignment.Center),
                        color = Color.White,
                        fontSize = 11.sp,
                        fontFamily = AppTypography.primaryFontFamily,
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(19.dp))
    }
}

/**
 * Shows one level entry: a 19dp Glide-loaded icon taken from levelItem.icon, then the count with 个
 * added; for example, num 3 shows as "3个".
 */
@Composable
fun LevelItem(levelItem: LevelNumItem) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        GlideImage(
            model = levelItem.icon,
            contentDescription = "",
            modifier = Modifier
                .width(19.dp)
                .height(19.dp),
            contentScale = ContentScale.Crop,
        )
        Text(
            text = "${levelItem.num}个",
            modifier = Modifier.padding(start = 4.dp),
            color = Color.White,
            fontSize = 11.sp,
            fontFamily = AppTypography.secondaryFontFamily,
        )
    }
}

/**
 * Emits one LevelItem per entry straight into the caller's Row, so that Row's SpaceEvenly
 * arrangement spaces them; a null list emits nothing.
 */
@Composable
fun MultipleLevels(list:List<LevelNumItem>?){
    list?.forEach { levelItem ->
        LevelItem(levelItem)
    }
}

/**
 * Builds the tappable body of a card. Passing a remembered MutableInteractionSource with a null
 * indication makes the Box clickable without a ripple or pressed highlight. Over the 112x156dp
 * level background sit a 77dp icon 20dp from the top, the name 19dp above the bottom, and the
 * count 7dp above the bottom; for example, num 5 shows as "个数: 5".
 */
@Composable
fun displayContentArea(item: GiftItem, onDetailClick: () -> Unit) {
    val source = remember {
        MutableInteractionSource()
    }
    Box(
        modifier = Modifier
            .clickable(source, null, onClick = {
                onDetailClick.invoke()
            }),
        contentAlignment = Alignment.TopStart
    ) {
        GlideImage(
            model = item.levelBg,
            contentDescription = "",
            modifier = Modifier
                .width(112.dp)
                .height(156.dp),
            contentScale = ContentScale.FillBounds,
        )

        GlideImage(
            model = item.icon,
            contentDescription = "",
            modifier = Modifier
                .padding(top = 20.dp)
                .size(77.dp)
                .align(Alignment.TopCenter)
        )
        Text(
            text = item.name,
            modifier = Modifier
                .padding(bottom = 19.dp)
                .align(Alignment.BottomCenter),
            color = Color.White,
            fontSize = 12.sp,
            fontFamily = AppTypography.primaryFontFamily,
        )
        Text(
            text = "个数: ${item.num}",
            modifier = Modifier
                .padding(bottom = 7.dp)
                .align(Alignment.BottomCenter),
            color = Color.White,
            fontSize = 8.sp,
            fontFamily = AppTypography.secondaryFontFamily,
        )
    }
}

/**
 * Draws the 112x19dp level banner at the card's top edge with levelName centred on it, shifted
 * down by 1dp.
 */
@Composable
fun displayTopArea(item:GiftItem) {
    Box(
        contentAlignment = Alignment.Center,
    ){
        GlideImage(
            model = item.levelTitleBg,
            contentDescription = "",
            modifier = Modifier
                .width(112.dp)
                .height(19.dp)
        )
        Text(
            text = item.levelName,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(top = 1.dp),
            color = Color.White,
            fontSize = 10.sp,
            fontFamily = AppTypography.primaryFontFamily,
        )
    }
}
