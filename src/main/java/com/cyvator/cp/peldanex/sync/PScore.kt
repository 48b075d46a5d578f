/*
 * Score sync payload: a room ID and its list of ScoreItem entries.
 */
package com.cyvator.cp.peldanex.sync

data class PScore(
    val roomid: String?,     // 房间ID
    val scores: List<ScoreItem>?, //分数列表
) : SyncBean()
