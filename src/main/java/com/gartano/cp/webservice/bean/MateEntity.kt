/*
 * Plain holder of room and user profile strings, every field nullable.
 */
package com.gartano.cp.webservice.bean

data class MateEntity(
        val roomid: String?,
        val uid: String?,
        val nickname: String?,
        val avatar: String?,
        val gender: String?,
        val age: String?
)
