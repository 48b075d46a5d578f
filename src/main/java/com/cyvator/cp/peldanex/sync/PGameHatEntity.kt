/*
 * SyncBean payload pairing PGameHatGame with its PGameHatDetail.
 */
package com.cyvator.cp.peldanex.sync

data class PGameHatEntity(
    val game: PGameHatGame?,
    val detail: PGameHatDetail?
) : SyncBean()
