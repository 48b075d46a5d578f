/*
 * Pairs a GaldeToGame with its GaldeToDetail as one SyncBean payload.
 */
package com.cyvator.cp.peldanex.sync

import androidx.annotation.Keep

@Keep
data class PGameGaldeToEntity(
    val game: GaldeToGame?,
    val detail: GaldeToDetail?
) : SyncBean()
