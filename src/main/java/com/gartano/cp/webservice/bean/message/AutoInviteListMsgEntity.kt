/*
 * Wraps auto-invite message entities in a list that may itself be null.
 */
package com.gartano.cp.webservice.bean.message

import androidx.annotation.Keep

@Keep
data class AutoInviteListMsgEntity(
    val list: List<AutoInviteMsgEntity>?
)
