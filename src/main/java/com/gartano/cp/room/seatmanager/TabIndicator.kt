/*
 * Draws the selection bar that sits under the chosen tab of a tab row.
 */
package com.gartano.cp.room.seatmanager

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The short bar under the selected tab of a tab row, in [color]; [modifier] places it (tabIndicatorOffset). */
@Composable
fun TabIndicatorBar(color: Color, modifier: Modifier = Modifier) {
    // The outer box spans the modifier's width, and wrapContentSize(BottomCenter) pins the inner
    // bar to its bottom centre.
    Box(modifier.fillMaxWidth().wrapContentSize(Alignment.BottomCenter)) {
        // The bar is 30% of the tab's width and 4dp tall, raised 5dp from the bottom. A 2dp corner
        // radius, half the height, gives it fully round ends.
        Box(Modifier.padding(bottom = 5.dp).fillMaxWidth(0.3f).height(4.dp).background(color, RoundedCornerShape(2.dp)))
    }
}
