/*
 * Keeps each chat history entry as a raw Gson JsonElement rather than a fixed type.
 */
package com.gartano.cp.webservice.bean.room

import com.gartano.cp.webservice.bean.JSONBean
import com.google.gson.JsonElement as l_2

data class RoomChatHistoryEntity(
        val lists: List<l_2>
) : JSONBean
