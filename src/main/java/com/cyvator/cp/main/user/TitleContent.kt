/*
 * Renders the user's game tags as a MiniCardGameCard inside the caller's column, using the given
 * ColumnScope.
 */
package com.cyvator.cp.main.user

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 标题内容
 */
@Composable
fun TitleContent(
    columnScope: ColumnScope,
    user: RoomMiniCardUser
) {
    // Adds 10 dp of space above the card; gameTags is passed through unchanged.
    columnScope.MiniCardGameCard(modifier = Modifier.padding(top = 10.dp), gameList = user.gameTags)
}
