/*
 * Builds a Compose search page for picking users. A full-width column holds a loading host and a
 * white panel, and the panel holds a search bar, a title shown only when there are results, and a
 * lazy list of users. SearchBar keeps the typed text to itself and hands it upward only when the
 * keyboard's search action or the search label is used. The screen passes `onSearch` straight
 * through as that callback. Each list row has an add button that reports the row's index and is
 * disabled when the row's uid appears in the comma-separated `searchText`.
 */
package com.gartano.cp.room.comperemanager

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gartano.cp.composeui.ComposeLoadingHost
import font.ColorIds
import font.ColorRes
import font.FontResources
import font.StringIds

/**
 * 搜索中页面
 */


@Composable
fun RoomCompereSearchScreen(
    searchText: String?,
    compereUser: List<RoomCompereCommonUser>,
    onItemClick: (Int) -> Unit = {},
    onBack: () -> Unit = {},
    onSearch: (String) -> Unit = {},
    modifier: Modifier
) {
    // The caller's modifier sizes this outer column. The inner list uses `weight(1f)`, so this
    // column needs a bounded height for the list to get space.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ComposeLoadingHost(modifier = Modifier.fillMaxWidth())
        // Only the top corners are rounded. Padding comes after background, so the 10dp top gap is
        // painted white.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp))
                .padding(top = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            //搜索内容部分
            SearchBar(stringResource(MeUiState.searchHint), onBack = onBack, searchUID = onSearch)
            //列表部分
            if (compereUser.isNotEmpty()) {
                // The title row is drawn only when there are users, so an empty result shows the
                // search bar over an empty list.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                        .padding(start = 15.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        modifier = Modifier.align(Alignment.CenterVertically),
                        text = stringResource(MeUiState.listTitle),
                        color = Color(0xFF000000).copy(alpha = 0.5f),
                        fontSize = 14.sp,
                        fontFamily = FontFamily(Font(FontResources.regular))
                    )
                }
            }
            // `weight(1f)` gives the list all the height left in the panel after the search bar
            // and, if present, the title row.
            RoomCompereSearchList(
                searchText = searchText,
                users = compereUser,
                onItemClick = onItemClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            )
        }
    }
}

/**
 * Lists users as RoomCompereUserListRow rows, each with an add button in the row's trailing slot.
 * `onItemClick` receives the position in `users`, not the uid, so the caller must resolve it
 * against the same list it passed in.
 */
@Composable
fun RoomCompereSearchList(
    searchText: String?,
    users: List<RoomCompereCommonUser>,
    onItemClick: (Int) -> Unit = {},
    modifier: Modifier
) {
    LazyColumn(modifier = modifier) {
        // One lazy item is made per user and no key is given, so Compose identifies rows by their
        // position.
        users.forEachIndexed { index, item ->
            item {
                // searchText holds the listed uids, each followed by a comma ("12,345,"); a uid
                // counts as added only when it is one of them. A null searchText means nothing is
                // added. Added rows keep the button visible but make it unclickable.
                val added = searchText?.split(",")?.contains(item.uid) == true
                RoomCompereUserListRow(item.uid, item.avatar, item.name) {
                    // Clickable comes after padding, so only the area inside the 15dp/5dp padding
                    // reacts to taps; the padded edges of the pill do not.
                    Box(
                        modifier = Modifier
                            .background(Color(0xFF66D0CE), RoundedCornerShape(14.dp))
                            .padding(start = 15.dp, top = 5.dp, end = 15.dp, bottom = 5.dp)
                            .clickable(enabled = !added) { onItemClick(index) },
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The label follows `added`, reading "已添加" for users already in
                        // `searchText` and "确定添加" otherwise.
                        Text(
                            modifier = Modifier.align(Alignment.Center),
                            text = if (added) "已添加" else "确定添加",
                            fontSize = 12.sp,
                            color = Color.White
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws, from left to right, a back icon, a rounded input field and a search label. The typed text
 * lives only here. The parent gets it through `searchUID` on an explicit search, and `onBack` is
 * called when the back icon is tapped.
 */
@Composable
fun SearchBar(
    placeholder: String = "",
    onBack: () -> Unit,
    searchUID: (String) -> Unit
) {
    // `rememberSaveable` keeps the typed text across activity recreation. It starts empty, so the
    // placeholder shows on first open.
    var searchText by rememberSaveable { mutableStateOf("") }
    // Despite its name, this is the software keyboard controller. It can be null, so every use
    // goes through `?.`.
    val focusManager = LocalSoftwareKeyboardController.current

    Row(
        Modifier
            .fillMaxWidth()
            .height(44.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The fixed spacers (16dp, 9dp, 12dp, 19dp wide) set the horizontal margins between the
        // bar's parts. Their 1dp height does not affect the 44dp row.
        Spacer(Modifier.size(16.dp, 1.dp))
        Image(
            painter = painterResource(ColorRes.backIcon),
            contentDescription = "返回",
            modifier = Modifier
                .clickable { onBack() }
                .size(32.dp)
        )
        Spacer(Modifier.size(9.dp, 1.dp))
        // `weight(1f)` gives the field all the width left after the icon, spacers and search
        // label. Border and background share the same 22dp shape so their outlines match.
        Row(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .height(36.dp)
                .border(1.dp, colorResource(ColorIds.border), RoundedCornerShape(22.dp))
                .background(colorResource(ColorIds.background), RoundedCornerShape(22.dp)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(ColorRes.searchIcon),
                contentDescription = "搜索",
                modifier = Modifier
                    .padding(start = 12.dp, end = 2.dp)
                    .size(20.dp),
                contentScale = ContentScale.Crop
            )
            // The box stacks the placeholder or the clear icon beneath the text field, which is
            // declared last and so draws on top.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.CenterStart
            ) {
                val focusRequester = FocusRequester()
                // The placeholder shows only while the text is empty. Once anything is typed, it
                // is replaced by the clear icon.
                if (searchText.isEmpty()) {
                    Text(
                        modifier = Modifier.padding(5.dp),
                        text = placeholder,
                        color = colorResource(ColorIds.hint),
                        fontSize = 12.sp
                    )
                } else {
                    // The end-aligned row puts the clear icon at the right edge. This lies inside
                    // the 45dp end padding of the text field, so typed text does not run under the
                    // icon.
                    Row(
                        modifier = Modifier.fillMaxSize(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        val iconClearRes = IconRes.clear
                        // Tapping clears only the local text. `searchUID` is not called, so the
                        // list keeps its last results.
                        Image(
                            modifier = Modifier
                                .padding(end = 8.dp)
                                .clickable { searchText = "" }
                                .size(18.dp),
                            painter = painterResource(iconClearRes),
                            contentDescription = "",
                        )
                    }
                }
                // Keyed on `Unit`, this runs once when SearchBar enters composition. The field
                // asks for focus when the page opens, not after every keystroke.
                LaunchedEffect(Unit) {
                    focusRequester.requestFocus()
                }
                // This is a single-line field with a number keyboard. The IME's Search action
                // hides the keyboard and then passes the current text to `searchUID`, even when
                // the text is empty.
                BasicTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 5.dp, end = 45.dp)
                        .focusRequester(focusRequester),
                    value = searchText,
                    onValueChange = { searchText = it },
                    textStyle = TextStyle(
                        color = Color(0xFF333333),
                        fontSize = 12.sp
                    ),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Characters,
                        autoCorrect = true,
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Search,
                    ),
                    keyboardActions = KeyboardActions(onSearch = {
                        focusManager?.hide()
                        searchUID(searchText)
                    }),
                    singleLine = true,
                    maxLines = 1,
                    cursorBrush = SolidColor(Color(0xFF333333)),
                )
            }

        }
        Spacer(Modifier.size(12.dp, 1.dp))
        val colorAccent = colorResource(ColorIds.accent)
        val interactionSource = MutableInteractionSource()
        // The search label does the same as the IME Search action. `indication = null` removes the
        // press ripple.
        Text(
            text = stringResource(StringIds.search),
            modifier = Modifier
                .wrapContentWidth(Alignment.End)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    // The keyboard is hidden before the callback, so it is already dismissed while
                    // the results update.
                    focusManager?.hide()
                    searchUID(searchText)
                },
            color = colorAccent,
            fontSize = 14.sp
        )
        Spacer(Modifier.size(19.dp, 1.dp))
    }
}
