/*
 * Data holder whose four nullable fields are read from JSON keys matching their names.
 */
package com.cyvator.cp.peldanex.sync

import androidx.annotation.Keep
import com.gartano.cp.webservice.bean.JSONBean

@Keep
data class GaldeToGame(
    val id: Int?,
    val game: String?,
    val roomid: Int?,
    val setting: GameSetting?
) : JSONBean
