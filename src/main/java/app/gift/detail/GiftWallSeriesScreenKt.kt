/*
 * Renders a user's gift wall inside AppScaffold as one scrolling column with four items: a header
 * with avatar, frame, back and detail actions; a stats row built from the series and level state;
 * a series image; and the gift list. A collector dialog is drawn over it when the view model's
 * collector state asks for it. All data comes from four view model flows collected as Compose
 * state. Gift picks go out through interactionEvents, and the dialog's dismiss goes back to
 * vm.closeCollectorDialog. The internal helpers draw an avatar with an optional frame, and two
 * matching panels that each show a light/total label above a short scrollable list.
 */
@file:OptIn(ExperimentalGlideComposeApi::class)

package app.gift.detail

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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.AppResources
import app.theme.AppTypography
import theme.AppScaffold
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.cyvator.cp.gift.wall.GiftWallSeriesEvent
import com.cyvator.cp.gift.wall.GiftWallSeriesViewModel
import com.cyvator.cp.gift.wall.LevelListBean
import com.cyvator.cp.gift.wall.SeriesListBean

/**
 * 送礼墙
 *
 * @param uid 用户id
 * @param avatarUrl 头像
 * @param frameUrl 头像框
 * @param onBackClick 点击返回
 * @param onDetailClick 点击详情
 * @param interactionEvents 点击礼物
 */
@Composable
fun GiftWallSeriesScreen(
    uid: String,
    avatarUrl: String? = null,
    frameUrl: String? = null,
    onBackClick: () -> Unit,
    onDetailClick: () -> Unit = {},
    interactionEvents: (event: GiftWallSeriesEvent) -> Unit = {},
    modifier: Modifier,
    vm: GiftWallSeriesViewModel
) {
    AppScaffold {
        GiftWallSeriesScreenContent(
            uid = uid,
            avatarUrl = avatarUrl,
            frameUrl = frameUrl,
            interactionEvents = interactionEvents,
            onBackClick = onBackClick,
            onDetailClick = onDetailClick,
            vm = vm
        )
    }
}

@Composable
fun GiftWallSeriesScreenContent(
    uid: String,
    avatarUrl: String?,
    frameUrl: String?,
    interactionEvents: (event: GiftWallSeriesEvent) -> Unit,
    onBackClick: () -> Unit,
    onDetailClick: () -> Unit = {},
    vm: GiftWallSeriesViewModel
) {
    // These three are kept as State objects rather than unwrapped with by, so the State itself is
    // passed to the item holders below, and this composable does not read their values.
    val list = vm.giftListFlow().collectAsState()
    val listSeriesUiState = vm.seriesStateFlow().collectAsState()
    val listLevelUiState = vm.levelStateFlow().collectAsState()
    // Delegated with by, so this composable reads show and items directly and recomposes whenever
    // the collector state emits.
    val listCollectorUiState by vm.collectorStateFlow().collectAsState()
    LazyColumn(
        modifier = Modifier
            .statusBarsPadding()
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null avatarUrl or frameUrl is turned into an empty string here, so the header always
        // receives non-null strings.
        item {
            //送礼墙头像昵称
            with(GiftSeriesItem(
                onBack = onBackClick,
                avatarUrl = avatarUrl.orEmpty(),
                frameUrl = frameUrl.orEmpty(),
                onSelect = {
                    interactionEvents(it)
                },
                onIconClick = onDetailClick
            )) { ItemContent() }
        }
        item {
            //系列/收集/等级
            Spacer(Modifier.height(10.dp))
            // The series and level states are passed through to the stats row, which sits under a
            // 10dp spacer in the same list item.
            with(GiftWallStatsRow(
                series = listSeriesUiState,
                level = listLevelUiState,
            )) { RowContent() }
        }
        // The item's LazyItemScope is handed to the shared series image renderer.
        item {
            //中间内容
            GiftWallSeriesSingletons.seriesImage(this)
        }
        item {
            //礼物item
            with(GiftListItem(
                interactionEvents,
                list,
            )) { ListItemContent() }
        }
    }
    // The dialog is emitted after the LazyColumn, so it is composed on top of the list. It stays
    // up until the collector state reports show as false again; dismissing it only asks the view
    // model to close it.
    if (listCollectorUiState.show) {
        DialogCollectorWall(listCollectorUiState.items) {
            vm.closeCollectorDialog()
        }
    }
}

@Composable
internal fun showAvatarWithFrame(
    avatarUrl: String,
    frameUrl: String?,
    onClick: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    //点击不留水波纹
    val interactionSource = remember { MutableInteractionSource() }
    // A 92dp box holds a 67dp circular avatar centered inside it, leaving about 12.5dp on each
    // side for the frame artwork to surround it.
    Box(
        modifier = modifier
            .size(92.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                onClick()
            },
        contentAlignment = Alignment.TopStart
    ) {
        //头像
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .size(67.dp)
                .clip(CircleShape),
            contentAlignment = Alignment.TopStart
        ) {
            // Crop fills the whole circle whatever the source aspect ratio, and the clip on the
            // parent trims it round.
            GlideImage(
                model = avatarUrl,
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }

        //头像框(有framUrl显示背景)
        if (frameUrl != null && frameUrl.isNotEmpty()) {
            // The frame is drawn after the avatar, so it paints over it. It is skipped for both
            // null and empty URLs, and in that case only the round avatar shows.
            GlideImage(
                model = frameUrl,
                contentDescription = "",
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.Crop
            )
        }
    }
}

@Composable
internal fun showLevelContent(
    level: LevelListBean?,
    modifier: Modifier = Modifier,
) {
    // Column is an inline composable, so the return below exits showLevelContent itself. When
    // level or its list is null or empty, the 135dp column is emitted with nothing inside.
    Column(
        modifier = modifier.width(135.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        //有数据才显示
        if (level?.list.isNullOrEmpty()) return
        // The 141dp label box is wider than the 135dp column it sits in. The background image and
        // the text row are both centered in it, with the text drawn on top.
        Box(
            modifier = Modifier
                .width(141.dp)
                .height(29.dp),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(AppResources.DrawableIds.labelBackground),
                contentDescription = "",
            )
            Row(
                Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    "收集",
                    color = Color(0xFFFFFFFF),
                    fontSize = 11.sp,
                    fontFamily = AppTypography.secondaryFontFamily,
                )
                // light is turned to text with toString. For example, light 3 and total 10 render
                // as "收集 3/10", with 6dp before the 3.
                Text(
                    level?.light.toString(),
                    modifier = Modifier.padding(start = 6.dp),
                    color = Color(0xFFFFFFFF),
                    fontSize = 11.sp,
                    fontFamily = AppTypography.primaryFontFamily,
                )
                Text(
                    "/" + level?.total.toString(),
                    color = Color(0xFFFFFFFF),
                    fontSize = 11.sp,
                    fontFamily = AppTypography.secondaryFontFamily,
                )
            }
        }
        // The fixed 135dp height gives the nested LazyColumn a bounded height. A vertically
        // scrolling list placed inside the outer LazyColumn cannot be measured with unbounded
        // height.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(135.dp),
            contentAlignment = Alignment.Center
        ) {
            LazyColumn(
                modifier = Modifier,
            ) {
                // One lazy item is added per level entry, in list order. Each entry is wrapped and
                // rendered with that item's scope.
                level?.list?.forEach {
                    item { LevelContentItem(it).renderItem(this) }
                }
            }
        }

    }
}

@Composable
internal fun showSeriesContent(
    series: SeriesListBean?,
    modifier: Modifier = Modifier,
) {
    // This mirrors showLevelContent field for field: the same 135dp column, the same early return
    // when series or its list is null or empty, and the same label and list layout.
    Column(
        modifier = modifier.width(135.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        //有数据才显示
        if (series?.list.isNullOrEmpty()) return
        Box(
            modifier = Modifier
                .width(141.dp)
                .height(29.dp),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(AppResources.DrawableIds.labelBackground),
                contentDescription = "",
            )
            Row(
                Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    "系列",
                    color = Color(0xFFFFFFFF),
                    fontSize = 11.sp,
                    fontFamily = AppTypography.secondaryFontFamily,
                )
                // The series count uses the same format. For example, light 2 and total 5 render
                // as "系列 2/5" over the label background.
                Text(
                    series?.light.toString(),
                    modifier = Modifier.padding(start = 6.dp),
                    color = Color(0xFFFFFFFF),
                    fontSize = 11.sp,
                    fontFamily = AppTypography.primaryFontFamily,
                )
                Text(
                    "/" + series?.total.toString(),
                    color = Color(0xFFFFFFFF),
                    fontSize = 11.sp,
                    fontFamily = AppTypography.secondaryFontFamily,
                )
            }
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(135.dp),
            contentAlignment = Alignment.Center
        ) {
            LazyColumn(
                modifier = Modifier,
            ) {
                // One lazy item is added per series entry inside the 135dp-high box, so longer
                // lists scroll within the panel instead of growing it.
                series?.list?.forEach {
                    item { SeriesContentItem(it).renderItem(this) }
                }
            }
        }

    }
}
