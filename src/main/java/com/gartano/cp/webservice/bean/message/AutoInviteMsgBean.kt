/*
 * Holds an auto-invite message with every field nullable and its content typed as ContentBean.
 */
package com.gartano.cp.webservice.bean.message

import androidx.annotation.Keep

@Keep
data class AutoInviteMsgBean(
    val id: Int?,
    val status: Int?,
    val content: ContentBean?,
    val resourceType: Int?
)
