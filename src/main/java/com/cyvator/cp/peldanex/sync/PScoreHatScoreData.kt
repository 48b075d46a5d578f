/*
 * Hat summary holding the last and mvp entries, plus a heart icon and a game ID string.
 */
package com.cyvator.cp.peldanex.sync

import com.gartano.cp.webservice.bean.JSONBean

data class PScoreHatScoreData(
    val last: PScoreHatScoreDataItem?,
    val mvp: PScoreHatScoreDataItem?,
    val heart_icon: String?,
    val game_id: String?,
) : JSONBean
