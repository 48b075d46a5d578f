/*
 * Builds a room-selection screen: a white sheet with rounded top corners holding a back bar, a tip
 * banner, a scrollable list of rooms and a create button. roomSelectScreen reads everything from a
 * RoomSelectUiState and passes its room list to roomList, which draws one roomListItem per room.
 * No state is kept here, and every user action leaves through the callbacks the caller supplies.
 */
package com.cyvator.cp.peldanex

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.gartano.cp.composeui.ComposeLoadingHost
import com.gartano.cp.composeui.ComposeUiResources
import com.gartano.cp.webservice.bean.RoomListEntity
import com.cyvator.cp.viewmodel.RoomSelectUiState

import app.resources.DrawableIds
import app.theme.AppTypography
import app.composeui.common.topCustomBar
import widget.cpButton

@Composable
internal fun roomSelectScreen(
    uiState: RoomSelectUiState?,
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit = {},
    onRoomClick: (RoomListEntity.Room) -> Unit = {},
    onCreateClick: () -> Unit = {}
) {
    Column(modifier = modifier.fillMaxSize()) {
        // A null state stops here, leaving an empty full-size Column with no loading host, bar or
        // list.
        uiState ?: return
        // The loading host sits above the white sheet and takes the full width.
        ComposeLoadingHost.Loading(Modifier.fillMaxWidth())
        // The background comes before the padding, so the white shape also fills the 16dp top
        // padding. Only the two top corners are rounded.
        Column(
            modifier = Modifier
                .background(Color.White, RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp))
                .padding(top = 16.dp)
                .fillMaxSize()
        ) {
            topCustomBar(
                title = "房间选择",
                color = Color.Black,
                iconRes = DrawableIds.back,
                onBackClick = onBackClick,
                modifier = Modifier
            )
            // The 15dp padding before the background acts as an outer margin. The 11dp padding
            // after it spaces the icon and text inside the tinted box.
            Row(
                modifier = Modifier
                    .padding(15.dp)
                    .fillMaxWidth()
                    .background(Color(0xFFEAFBFA), RoundedCornerShape(4.dp))
                    .padding(11.dp)
            ) {
                Image(
                    painter = painterResource(ComposeUiResources.icon),
                    contentDescription = "",
                    modifier = Modifier
                        .size(16.dp)
                        .align(Alignment.CenterVertically)
                )
                // A null tip is shown as empty text, so the banner still appears.
                Text(
                    text = uiState.tip.orEmpty(),
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(start = 7.dp),
                    color = Color(0xFF3CA4A2),
                    fontSize = 12.sp,
                    fontFamily = AppTypography.primaryFontFamily,
                )
            }

            Column(modifier = Modifier.fillMaxSize()) {
                // weight(1f) gives the list only the height that is left after the button is
                // measured. This keeps the create button at the bottom as the list grows.
                roomList(
                    rooms = uiState.roomList,
                    onItemActionClick = onRoomClick,
                    modifier = Modifier.weight(1f),
                )
                // Both branches call the same onCreateClick. When createMore is false, the only
                // change is the styled background resource and white text.
                if (uiState.createMore) {
                    cpButton(
                        title = "创建",
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        onClick = onCreateClick
                    )
                } else {
                    cpButton(
                        title = "创建",
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        backgroundResource = ComposeUiResources.buttonStyle,
                        fontColor = Color.White,
                        onClick = onCreateClick
                    )
                }
            }
        }
    }
}

@Composable
fun roomList(
    rooms: List<RoomListEntity.Room>?,
    onItemActionClick: (RoomListEntity.Room) -> Unit,
    modifier: Modifier = Modifier,
) {
    // A null list draws nothing, while an empty list draws an empty LazyColumn.
    rooms ?: return
    LazyColumn(
        modifier = modifier
    ) {
        // Items are keyed by position, not by room, so a key follows the slot when rooms are
        // reordered. The displayed number is index + 1, so the third room gets 3.
        rooms.forEachIndexed { index, it ->
            item(key = index) {
                roomListItem(
                    number = index + 1,
                    roomName = it.modeTitle.orEmpty(),
                    roomId = it.roomid,
                    status = it.status,
                    modifier = Modifier.padding(horizontal = 5.dp)
                ) {
                    // The whole Room entity is passed back, not just its id.
                    onItemActionClick.invoke(it)
                }
            }
        }
    }
}

@Composable
fun roomListItem(
    number: Int,
    roomName: String,
    roomId: Int,
    status: Int,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // The three texts are stacked in one 66dp Box and told apart only by alignment: name at the
    // start, id in the centre and action at the end.
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .fillMaxWidth()
            .height(66.dp)
            .padding(horizontal = 16.dp)
    ) {
        Text(
            text = roomName,
            color = Color.Black,
            fontSize = 14.sp,
            fontFamily = AppTypography.primaryFontFamily,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 7.dp)
        )
        Text(
            text = "房间ID:${roomId}",
            color = Color(0xFF666666),
            fontSize = 14.sp,
            fontFamily = AppTypography.primaryFontFamily,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(start = 7.dp)
        )
        // A status of 0 selects the first label, and any other value selects the second. Only this
        // fixed 82dp label is clickable, not the whole row. Background and border share the same
        // 10dp rounded shape.
        Text(
            text = if (status == 0) "开启房间" else "进入",
            color = Color.White,
            textAlign = TextAlign.Center,
            fontSize = 14.sp,
            fontFamily = AppTypography.primaryFontFamily,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .width(82.dp)
                .background(Color(0xFF66D0CE), RoundedCornerShape(10.dp))
                .border(1.dp, color = Color(0xFF3CA4A2), RoundedCornerShape(10.dp))
                .padding(vertical = 6.dp)
                .clickable(onClick = onClick),
        )
    }
}
