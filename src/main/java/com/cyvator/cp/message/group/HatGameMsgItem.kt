/*
 * One hat game entry, read as mvp or last; every field is nullable.
 */
package com.cyvator.cp.message.group

import com.gartano.cp.webservice.bean.JSONBean

data class HatGameMsgItem(
    val animation_url: String?,
    val hat_icon: String?,
    val user_name: String?,
    val user_avatar: String?,
    val title: String?,
    val seat: Int?
) : JSONBean
