/*
 * User info from BaseUserInfo, extended with a Long contribution value.
 */
package com.gartano.cp.webservice.bean

class RoomUserEntity(
    val contribution: Long
) : BaseUserInfo()
