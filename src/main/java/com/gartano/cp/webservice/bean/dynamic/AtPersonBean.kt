package com.gartano.cp.webservice.bean.dynamic

/**
 * A user offered in the "@" picker; isSelect is the row's check state.
 */
data class AtPersonBean(
    val uid: String,
    val avatar: String,
    val birthday: String,
    val gender: String,
    val nickname: String,
    val online: Int?,
    val location: String?,
    val constellation: String?,
    val roomid: Int,
    var isSelect: Boolean
)
