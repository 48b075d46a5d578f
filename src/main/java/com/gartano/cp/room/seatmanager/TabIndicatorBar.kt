/*
 * Composes the mic-queue manager sheet: a header with a close text, a two-tab row counting
 * applicants and seated users, and a list of the selected tab's users with action pills. The
 * selected tab lives only in local remembered state, while the user lists and all actions belong
 * to the caller. Every row callback receives the row's position within applyUsers or linkUsers,
 * and the caller maps that position back to a user.
 */
package com.gartano.cp.room.seatmanager

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gartano.cp.room.comperemanager.RoomCompereUserListRow

/**
 * The mic-queue manager: a tab of applicants (approve, ignore) and a tab of the users on the seats
 * (mic off/on, remove). Each action passes the row's index in the list shown.
 */
@Composable
fun TabIndicatorBar(
    applyUsers: List<RoomSeatCommonUser>,
    linkUsers: List<RoomSeatCommonUser>,
    modifier: Modifier = Modifier,
    onApprove: (Int) -> Unit = {},
    onDeny: (Int) -> Unit = {},
    onMute: (Int) -> Unit = {},
    onRemove: (Int) -> Unit = {},
    onClose: () -> Unit = {},
) {
    // Tab 0 is the applicants and tab 1 the seated users. Plain remember does not survive a
    // configuration change, so the sheet reopens on applicants.
    var tab by remember { mutableIntStateOf(0) }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp))
    ) {
        // The header is 44dp tall, with the title centred and the close text at the end.
        Box(Modifier.fillMaxWidth().height(44.dp)) {
            Text("麦序管理", Modifier.align(Alignment.Center), Color.Black, fontSize = 14.sp)
            Text("关闭", Modifier.align(Alignment.CenterEnd).padding(end = 15.dp).clickable { onClose() },
                Color.Black.copy(.5f), fontSize = 12.sp)
        }
        TabRow(selectedTabIndex = tab, containerColor = Color.White) {
            // The counts are taken from the list sizes, so they follow whatever lists the caller
            // passes on recomposition.
            Tab(tab == 0, { tab = 0 }, text = { Text("申请上麦(${applyUsers.size})") })
            Tab(tab == 1, { tab = 1 }, text = { Text("麦上用户(${linkUsers.size})") })
        }
        LazyColumn(Modifier.fillMaxWidth()) {
            // Only one list is shown at a time, so an index refers to the visible tab's list.
            // Tapping "同意" on the second applicant calls onApprove(1).
            if (tab == 0) {
                itemsIndexed(applyUsers) { index, user ->
                    RoomCompereUserListRow(user.uid, user.avatar, user.name) {
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            ActionPill("忽略", Color(0xFFB0B0B0)) { onDeny(index) }
                            ActionPill("同意", Color(0xFF66D0CE)) { onApprove(index) }
                        }
                    }
                }
            } else {
                itemsIndexed(linkUsers) { index, user ->
                    RoomCompereUserListRow(user.uid, user.avatar, user.name) {
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // The label names the action a tap takes: a user with audioOn true
                            // shows "闭麦". onMute receives only the index either way, so the caller
                            // must read audioOn to decide the direction.
                            ActionPill(if (user.audioOn) "闭麦" else "开麦", Color(0xFF62B3F3)) { onMute(index) }
                            ActionPill("移除", Color(0xFFE86A6A)) { onRemove(index) }
                        }
                    }
                }
            }
        }
    }
}

/**
 * The background comes before clickable and the padding after it, so the whole coloured pill,
 * padding included, is the tap target.
 */
@Composable
private fun ActionPill(text: String, color: Color, onClick: () -> Unit) {
    Box(
        Modifier
            .background(color, RoundedCornerShape(14.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 15.dp, vertical = 5.dp)
    ) {
        Text(text, color = Color.White, fontSize = 12.sp)
    }
}
