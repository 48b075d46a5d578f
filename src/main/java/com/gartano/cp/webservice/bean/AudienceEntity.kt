/*
 * Room audience data: a nullable user list and a nullable total count.
 */
package com.gartano.cp.webservice.bean

data class AudienceEntity(
    val audiences: List<RoomUserEntity>?,
    val audiences_num: Long?//观众总数
)
