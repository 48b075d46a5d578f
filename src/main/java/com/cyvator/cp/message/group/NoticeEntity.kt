/*
 * A group notice message; weight is 0 when the constructor argument is omitted.
 */
package com.cyvator.cp.message.group

data class NoticeEntity(
    val icon: String?,
    val bg: String?, // 背景
    val rich_text: List<NoticeRichText>?,
    val big_icon: String?,
    val weight: Int? = 0
) : SealedGroupMsgTypes()
