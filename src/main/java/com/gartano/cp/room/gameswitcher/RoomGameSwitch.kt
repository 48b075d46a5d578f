/*
 * Builds a bottom-sheet switcher where a room picks a layout, a play mode and, depending on the
 * mode, a game or a time length. RoomGameSwitchScreen seeds local remembered state from a
 * RoomGameUiState and renders three kinds of choice. ModelSwitchContainer and GameSelectContainer
 * lay items out two per row and report flat indices back through callbacks, which the screen
 * stores. The hat and PK time pickers open as overlays on a dimmed backdrop. Nothing is passed
 * upward until the confirm text is tapped, which hands all four selections to onSaveClick in one
 * call.
 */
package com.gartano.cp.room.gameswitcher

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppTypography
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.gartano.cp.composeui.ComposeLoadingHost
import font.ColorRes

/**
 * Stacks a full-width ComposeLoadingHost above a white panel that has only its top corners
 * rounded. The caller's content runs in the panel's ColumnScope, so it stacks vertically below a
 * 16dp top inset.
 */
@Composable
fun GameSwitchContainer(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start
    ) {
        ComposeLoadingHost(
            modifier = Modifier.fillMaxWidth(),
        )
        Column(
            modifier = Modifier
                .background(Color.White, RoundedCornerShape(15.dp, 15.dp, 0.dp, 0.dp))
                .padding(top = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            content()
        }
    }
}

/**
 * Lays the labels out as a two-column grid and maps each cell back to its index in models. For
 * example, five labels chunk into [0,1], [2,3] and [4], and the lone item in the third row reports
 * index 4. A selectedIndex that matches no position highlights nothing.
 */
@Composable
fun ModelSwitchContainer(
    models: List<String>,
    selectedIndex: Int,
    onModelClick: (Int)->Unit
){
    Column(
        modifier = Modifier
            .padding(horizontal = 15.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // chunked(2) makes row i hold the items at flat indices i*2 and i*2+1, so both the
        // selection test and the click callback rebuild the index from the row number.
        models.chunked(2).forEachIndexed{ i, chunk->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                ModelSwitchItem(
                    text = chunk[0],
                    selected = (i*2) == selectedIndex,
                    modifier = Modifier
                        .clickable {
                            onModelClick(i*2)
                        }
                )
                // The gap between the two cells is a fixed 11dp, outside the weighted widths.
                Spacer(Modifier.width(11.dp))
                if (chunk.size>1){
                    ModelSwitchItem(
                        text = chunk[1],
                        selected = (i*2+1) == selectedIndex,
                        modifier = Modifier
                            .clickable {
                                onModelClick(i*2+1)
                            }
                    )
                } else {
                    // On an odd-length list, this weighted spacer takes the empty second slot so
                    // the last item keeps the same half width as the items above it.
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * Declared on RowScope because Modifier.weight only exists there, so it can only be called inside
 * a Row. The caller's modifier (the click handler here) is applied before weight and height, so
 * the tap area matches the 38dp pill.
 */
@Composable
fun RowScope.ModelSwitchItem(
    text: String,
    selected: Boolean,
    modifier: Modifier,
){
    val round = RoundedCornerShape(19.dp)
    var modifier2 = modifier
        .weight(1f)
        .height(38.dp)
    // A selected pill gets a blue fill plus a darker blue border. An unselected one gets only a
    // light grey border, so the panel's white background shows through.
    if (selected){
        modifier2 = modifier2
            .background(Color(0xFF71A0F8), round)
            .border(1.dp, Color(0xFF4278DC), round)
    } else {
        modifier2 = modifier2
            .border(1.dp, Color(0xFFDCDCDD), round)
    }
    Box(
        modifier = modifier2,
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = text,
            modifier = Modifier.align(Alignment.Center),
            fontSize = 13.sp,
            color = if (selected) Color.White else Color(0xFF333333),
            fontFamily = AppTypography.secondaryFontFamily,
        )
    }
}

/**
 * Uses the same two-per-row chunking and i*2 / i*2+1 index mapping as ModelSwitchContainer, but
 * reads each SudGame's name and buttonImage. The chosen index is reported through onGameSelect.
 */
@Composable
fun GameSelectContainer(
    games: List<SudGame>,
    selectedIndex: Int,
    onGameSelect: (Int)->Unit,
    modifier: Modifier
){
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Built once in this Column's scope and shared by every GameSwitchItem. aspectRatio
        // derives each item's height from its width.
        val itemModifier = Modifier.weight(1f)
            .aspectRatio(2.1558442f)
        games.chunked(2).forEachIndexed{ i, chunk->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                GameSwitchItem(
                    text = chunk[0].name,
                    bgImage = chunk[0].buttonImage,
                    selected = (i*2) == selectedIndex,
                    onClick = {
                        onGameSelect(i*2)
                    },
                    modifier = itemModifier
                )
                Spacer(Modifier.width(11.dp))
                if (chunk.size>1){
                    GameSwitchItem(
                        text = chunk[1].name,
                        bgImage = chunk[1].buttonImage,
                        selected = (i*2+1) == selectedIndex,
                        onClick = {
                            onGameSelect(i*2+1)
                        },
                        modifier = itemModifier
                    )
                } else {
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * The outer Box carries the caller's sizing. Inside it, a 6dp inset holds a grey rounded tile with
 * the Glide-loaded image, and a selected tile adds a border and an icon. text is accepted but not
 * drawn.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun GameSwitchItem(
    text: String,
    bgImage: String,
    selected: Boolean,
    onClick: ()->Unit = {},
    modifier: Modifier = Modifier,
){
    val round = RoundedCornerShape(16.dp)
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // padding comes before clickable and background, so the 6dp margin is neither tappable nor
        // grey. That margin leaves room for the corner icon to overlap the tile edge.
        var modifier2 = Modifier
            .padding(6.dp)
            .clickable {
                onClick()
            }
            .background(Color(0xFF808080), round)
        if (selected){
            modifier2 = modifier2.border(2.dp, Color(0xFF71A0F8), round)
        }
        Box(
            modifier = modifier2,
            contentAlignment = Alignment.TopStart
        ) {
            // The image is cropped to fill the tile and clipped to the same 16dp shape as the
            // background and border, so the corners line up.
            GlideImage(
                model = bgImage,
                contentDescription = "",
                modifier = Modifier
                    .fillMaxSize()
                    .clip(round),
                contentScale = ContentScale.Crop
            )
        }
        // Drawn after the tile inside the outer Box, so the 20dp icon sits on top at the outer
        // top-end corner.
        if (selected){
            Image(
                painter = painterResource(ColorRes.closeIcon),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(20.dp),
                contentScale = ContentScale.Crop
            )
        }
    }
}

/**
 * Renders nothing when uiState is null. The caller's modifier is applied to each bottom-aligned
 * GameSwitchContainer, not to the outer Box. The selections stay local until the confirm text
 * calls onSaveClick.
 */
@Composable
fun RoomGameSwitchScreen(
    uiState: RoomGameUiState?,
    onSaveClick: (Int, Int, Int, Int) -> Unit,
    modifier: Modifier = Modifier,
){
    uiState?.let{
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // Hat durations are a fixed list. The index starts at 0, so the default hat time is 60
            // until the picker confirms another entry.
            val hatTimes = listOf(60, 90, 120)
            val hatTimeIndex = remember{ mutableIntStateOf(0) }
            val hatTime = hatTimes[hatTimeIndex.intValue]
            val openHatTimeSelect = remember{mutableStateOf(false)}
            // Each galdeTo duration is integer-divided by 60, so 300 becomes 5 and 90 becomes 1.
            // The list is rebuilt on every recomposition from the current uiState.
            val pkTimes = uiState.galdeTo?.duration?.map{ it/60 }
            val pkTimeIndex = remember{ mutableIntStateOf(0) }
            // A null or empty list yields 0. Otherwise the entry at pkTimeIndex is read, which
            // starts at 0 and is only changed by the PK picker.
            val pkTime = if ((pkTimes?.size ?: 0) > 0) pkTimes?.get(pkTimeIndex.intValue) else 0
            val openPkTimeSelect = remember{mutableStateOf(false)}

            GameSwitchContainer(
                modifier = modifier.align(Alignment.BottomCenter)
            ) {
                // remember has no key, so these indices are seeded from uiState only on first
                // composition. A later uiState with different selections does not reset them.
                val selected = remember { mutableIntStateOf(it.selectedLayoutIndex) }
                val selected2 = remember { mutableIntStateOf(it.selectedPlayModeIndex) }
                // getOrNull turns an out-of-range mode index into null, which makes all three
                // flags false and hides the mode-specific section.
                val mode = it.playMode.getOrNull(selected2.intValue)
                val isSudGame = mode?.sudGame?: false
                val isHatContest = mode?.hatContest?: false
                val isGaldeTo = mode?.galdeTo?: false
                val selectedSudGameIndex = remember { mutableIntStateOf(it.selectedSudGameIndex) }
                Box(
                    modifier = Modifier.fillMaxWidth()
                        .padding(bottom = 12.dp)
                        .align(Alignment.CenterHorizontally),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = "切换玩法",
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        fontSize = 13.sp,
                        color = Color(0xFF333333),
                        fontFamily = AppTypography.secondaryFontFamily,
                    )
                    Text(
                        text = "确定",
                        modifier = Modifier.padding(end = 15.dp)
                            .align(Alignment.CenterEnd)
                            .clickable {
                                // Arguments are the layout index, play mode index, game index and
                                // a time. The time is pkTime (0 when absent) for galdeTo modes and
                                // hatTime in every other case. For example, a hat mode with index
                                // 1 sends 90.
                                onSaveClick(selected.intValue, selected2.intValue, selectedSudGameIndex.intValue,
                                    if (isGaldeTo) pkTime ?: 0 else hatTime)
                            },
                        fontSize = 13.sp,
                        color = Color(0xFF71A0F8),
                        fontFamily = AppTypography.secondaryFontFamily,
                    )
                }

                Text(
                    text = "玩法选择",
                    modifier = Modifier.padding(start = 13.dp, top = 12.dp, bottom = 12.dp),
                    fontSize = 13.sp,
                    color = Color(0xFF000000),
                    fontFamily = AppTypography.secondaryFontFamily,
                )
                // Tapping a layout only updates the local selected state, which re-highlights the
                // grid on recomposition.
                ModelSwitchContainer(
                    models = it.layout.map {
                        it.name
                    },
                    selectedIndex = selected.intValue,
                    onModelClick = {
                        selected.intValue = it
                    },
                )

                Text(
                    text = "模式选择",
                    modifier = Modifier.padding(start = 13.dp, top = 12.dp, bottom = 12.dp),
                    fontSize = 13.sp,
                    color = Color(0xFF000000),
                    fontFamily = AppTypography.secondaryFontFamily,
                )
                // Changing the mode index recomputes the mode and its flags on the next
                // recomposition, which swaps the section shown below.
                ModelSwitchContainer(
                    models = it.playMode.map {
                        it.name
                    },
                    selectedIndex = selected2.intValue,
                    onModelClick = {
                        selected2.intValue = it
                    },
                )
                // The game grid appears only for a sudGame mode with a non-empty list.
                // selectedSudGameIndex keeps its value when the user switches to another mode and
                // back.
                if (isSudGame){
                    val games = it.sudGames
                    if (games.isNotEmpty()){
                        Text(
                            text = "游戏选择",
                            modifier = Modifier.padding(start = 13.dp, bottom = 12.dp),
                            fontSize = 13.sp,
                            color = Color(0xFF000000),
                            fontFamily = AppTypography.secondaryFontFamily,
                        )
                        GameSelectContainer(
                            games = games,
                            selectedIndex = selectedSudGameIndex.intValue,
                            onGameSelect = {
                                selectedSudGameIndex.intValue = it
                            },
                            modifier = Modifier.padding(horizontal = 15.dp)
                                .fillMaxWidth()
                        )
                    }
                } else
                    if (isHatContest) {
                        Text(
                            text = "游戏选择",
                            modifier = Modifier.padding(start = 13.dp, bottom = 12.dp),
                            fontSize = 13.sp,
                            color = Color(0xFF000000),
                            fontFamily = AppTypography.secondaryFontFamily,
                        )
                        // Shows the current hat time. Tapping it sets the flag that opens the hat
                        // time overlay below.
                        HatContest(
                            timeMinutes = hatTime,
                            onClick = {
                                openHatTimeSelect.value = true
                            }
                        )
                    } else
                        if (isGaldeTo){
                            Text(
                                text = "游戏选择",
                                modifier = Modifier.padding(start = 13.dp, bottom = 12.dp),
                                fontSize = 13.sp,
                                color = Color(0xFF000000),
                                fontFamily = AppTypography.secondaryFontFamily,
                            )
                            // Shows the PK time, falling back to 0 when no galdeTo durations are
                            // available. Tapping it opens the PK picker overlay.
                            PkContest(
                                minute = pkTime ?: 0,
                                onClick = {
                                    openPkTimeSelect.value = true
                                }
                            )
                        }
            }
            // Placed after the main container in the same Box, so the overlay draws over it. A tap
            // on the dimmed backdrop closes it without changing hatTimeIndex. Confirm stores the
            // chosen index and closes it, which changes both the displayed hat time and the value
            // sent on save.
            if (openHatTimeSelect.value){
                Box(
                    modifier = Modifier
                        .background(Color(0x33000000))
                        .clickable {
                            openHatTimeSelect.value = false
                        }
                        .fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    GameSwitchContainer(
                        modifier = modifier.align(Alignment.BottomCenter)
                    ) {
                        TimeSelect(
                            showTimeSelect = hatTimes,
                            selectIndex = hatTimeIndex.intValue,
                            onConfirm = {
                                hatTimeIndex.intValue = it
                                openHatTimeSelect.value = false
                            },
                            onCancel = {
                                openHatTimeSelect.value = false
                            },
                            modifier = Modifier.fillMaxWidth()
                                .height(232.dp)
                        )
                    }
                }
            }
            // Opens only when the flag is set and galdeTo durations exist. The picker receives the
            // minute values computed above, and confirming updates pkTimeIndex, which selects the
            // pkTime that is shown and saved.
            if (openPkTimeSelect.value && pkTimes!=null){
                Box(
                    modifier = Modifier
                        .background(Color(0x33000000))
                        .clickable {
                            openPkTimeSelect.value = false
                        }
                        .fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    GameSwitchContainer(
                        modifier = modifier.align(Alignment.BottomCenter)
                    ) {
                        TimeSelect(
                            showTimeSelect = pkTimes,
                            selectIndex = pkTimeIndex.intValue,
                            onConfirm = {
                                pkTimeIndex.intValue = it
                                openPkTimeSelect.value = false
                            },
                            onCancel = {
                                openPkTimeSelect.value = false
                            },
                            modifier = Modifier.fillMaxWidth()
                                .height(232.dp)
                        )
                    }
                }
            }
        }
    }
}
