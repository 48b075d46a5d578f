/*
 * Holds a room activity's title, icon and schema; any of them may be null.
 */
package com.gartano.cp.webservice.bean.room

import com.gartano.cp.webservice.bean.JSONBean

data class RoomActivity(
        val title: String?,
        val icon: String?,
        val schema: String?
) : JSONBean
