/*
 * Describes one game entry: title, button image, id and seat counts, all nullable.
 */
package com.gartano.cp.webservice.bean

data class ChangePlayPanelSudGame(
    val title: String?,
    val buttonImg: String?,
    val mg_id: String?,
    val seat_num: Int?,
    val min_seat: Int?
) : JSONBean
