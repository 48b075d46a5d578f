/*
 * Keeps bottom-sheet composable lambdas in one object, so each is created once and reused.
 * flexibleContent draws a centered white title above a LazyColumn whose rows come from
 * itemContent, while emptyContent and trailingContent draw nothing.
 */
package com.gartano.cp.composeui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

object BottomSheetSingletons {
    val emptyContent: @Composable () -> Unit = {}

    val flexibleContent: @Composable ColumnScope.() -> Unit = {
        Text(
            text = "This is Flexible Bottom Sheet",
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            color = Color.White,
            textAlign = TextAlign.Center
        )

        LazyColumn {
            items(100, itemContent = itemContent)
        }
    }

    val trailingContent: @Composable () -> Unit = {}

    val itemContent: @Composable LazyItemScope.(Int) -> Unit = {
        Text(
            text = "I'm item $it",
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        )
    }
}
