/*
 * Renders tags as a MiniCardAlbum and forwards index clicks; null or empty tags render nothing.
 */
package com.cyvator.cp.main.user

import androidx.compose.runtime.Composable

/**
 * 标签列表
 */
@Composable
fun TagListContent(
    tags: List<String>?,
    onItemClick: (Int) -> Unit
) {
    if (!tags.isNullOrEmpty()) {
        MiniCardAlbum(tags, onIndexClick = onItemClick)
    }
}
