/*
 * Renders the game cards from MeViewModel's state as a column. Each row pairs the card item with a
 * red "删除" label, and taps go back out through the two callbacks; the delete tap carries the
 * card's gameId.
 */
package com.cyvator.cp.game

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyvator.cp.main.me.MeViewModel
import dalvilia.gameCardItem

/**
 * The user's game cards, one a row: the card opens it for editing, "删除" asks to delete it. The
 * model starts following the stored user when the list first shows.
 */
@Composable
fun AppConfig(
    meViewModel: MeViewModel,
    onClickCard: (String) -> Unit,
    onDeleteCard: (String) -> Unit,
) {
    // Keyed on the model, so initData runs once per model instance while this stays composed, not
    // on each recomposition.
    LaunchedEffect(meViewModel) { meViewModel.initData() }
    val state by meViewModel.uiState.collectAsState()
    // A null state or a missing actionContent gives an empty list, so no rows are drawn until data
    // arrives.
    val cards = state?.actionContent?.gameCards.orEmpty()
    Column(verticalArrangement = Arrangement.spacedBy(10.dp), modifier = Modifier.padding(16.dp)) {
        cards.forEach { card ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // isDelete is always true here, and onClickCard is passed through unchanged.
                gameCardItem(card.gameId, card.gameName, card.gameIcon, card.cateText, isDelete = true, onClick = onClickCard)
                // The label only sends this row's gameId to onDeleteCard; any confirmation is up
                // to the caller.
                Text(
                    text = "删除",
                    color = Color(0xFFFF4D4F),
                    fontSize = 14.sp,
                    modifier = Modifier.padding(start = 16.dp).clickable { onDeleteCard(card.gameId) }
                )
            }
        }
    }
}
