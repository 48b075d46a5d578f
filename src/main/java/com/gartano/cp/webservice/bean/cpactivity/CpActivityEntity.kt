/*
 * Activity data for a room id, each of whose corner and blind box parts may be absent.
 */
package com.gartano.cp.webservice.bean.cpactivity

data class CpActivityEntity(
        val room_id: String?,
        val corner: CpActivityCorner?,
        val blind_box: CpActivityBlindBox?
)
