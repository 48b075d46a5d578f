/*
 * Holds a single nullable count, which stays null when the response leaves it out.
 */
package com.gartano.cp.webservice.bean.room

import androidx.annotation.Keep
import com.gartano.cp.webservice.bean.JSONBean

@Keep
data class RoomCollectNumBean(
    val count: Int?
): JSONBean
