/*
 * Supplies the slot lambdas for a wheel date picker: a transparent 1 dp divider, and month and day
 * labels built from the zero-based wheel index.
 */
package com.gartano.cp.composeui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text
import picker.Divider
import picker.WheelPickerScope

object DatePickerSingletons {
    val dividerContent: @Composable () -> Unit = {
        Divider(
            color = Color.Transparent,
            thickness = 1.dp
        )
    }

    /**
     * Index 0 shows "1月". The row whose index matches state.selectedIndex from WheelPickerScope is
     * drawn bold, and the others normal.
     */
    val monthContent: @Composable WheelPickerScope.(Int) -> Unit = {
        Text(
            text = "${it + 1}月",
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = if (it == state.selectedIndex) FontWeight.Bold else FontWeight.Normal
        )
    }

    /**
     * Follows the same scheme as monthContent, so index 4 shows "5日".
     */
    val dayContent: @Composable WheelPickerScope.(Int) -> Unit = {
        Text(
            text = "${it + 1}日",
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = if (it == state.selectedIndex) FontWeight.Bold else FontWeight.Normal
        )
    }
}
