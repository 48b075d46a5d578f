/*
 * Score sync that pairs hat summary data with a list of PScoreItem scores.
 */
package com.cyvator.cp.peldanex.sync

data class PScoreHatEntity(
    val scoreData: PScoreHatScoreData?,
    val scores: List<PScoreItem>?
) : SyncBean()
