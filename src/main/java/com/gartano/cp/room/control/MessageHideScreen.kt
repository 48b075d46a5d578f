/*
 * Renders a panel for hiding messages: a loading host on top, then a white card with rounded top
 * corners that holds a centered title and one switch row. The composable keeps no state of its
 * own. The switch shows whatever visible the caller passes and reports taps through onClick, so
 * the caller must change visible for the switch to flip. Everything is wrapped in a MaterialTheme.
 */
package com.gartano.cp.room.control

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.composeui.common.RoomSwitchItem
import com.gartano.cp.composeui.ComposeLoadingHost
import resources.R

@Composable
fun MessageHideScreen(
    visible: Boolean = false,
    onClick: () -> Unit = {},
    modifier: Modifier
) {
    MaterialTheme {
        Column(
            modifier = modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Spans the full width above the white card in the same column and receives no state
            // from this screen.
            ComposeLoadingHost(
                modifier = Modifier
                    .fillMaxWidth()
            )
            // The caller's modifier is applied to this inner card as well as to the outer column.
            Column(
                modifier = modifier
                    .fillMaxWidth()
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp)
                    )
                    .padding(top = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Centered within the 44dp box even though the box's content alignment is
                    // TopStart, because align overrides that default for this child.
                    Text(
                        text = stringResource(R.string.message_hide_title),
                        modifier = Modifier.align(Alignment.Center),
                        color = Color.Black.copy(alpha = 0.9f),
                        fontSize = 14.sp,
                        fontFamily = FontFamily(Font(R.font.title_font))
                    )
                }
                Column(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp, top = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Because remember is keyed on onClick, the same wrapper lambda is kept across
                    // recompositions until a different onClick arrives, so RoomSwitchItem does not
                    // get a new lambda on each pass.
                    RoomSwitchItem(
                        text = "屏蔽礼物特效",
                        checked = visible,
                        onClick = remember(onClick) { { onClick() } }
                    )
                }
            }
        }
    }
}
