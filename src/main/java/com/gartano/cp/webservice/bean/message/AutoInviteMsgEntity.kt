/*
 * Holds an auto-invite message; SerializedName, imported as c, maps the message_id and
 * resource_type keys.
 */
package com.gartano.cp.webservice.bean.message

import com.google.gson.annotations.SerializedName as c
import androidx.annotation.Keep

@Keep
data class AutoInviteMsgEntity(
    @c("message_id")
    val id: Int = 0,
    val uid: String?,
    val status: Int?,
    val content: Content?,
    @c("resource_type")
    val resourceType: Int?
)
