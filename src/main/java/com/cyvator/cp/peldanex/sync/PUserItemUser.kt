/*
 * Profile fields of a seated user, read through PUserItem's getters; all are nullable.
 */
package com.cyvator.cp.peldanex.sync

import com.gartano.cp.webservice.bean.JSONBean

data class PUserItemUser(
    val avatar: String?,
    val nickname: String?,
    val gender: String?,
    val birthday: String?,
    val avatar_frame: String?,
) : JSONBean
