package com.tencent.qcloud.tuikit.tuiconversation.groupfactory

/**
 * Holds the number of conversations, 15, that a group factory requests per fetch.
 */
object MsgGroupFactory {
    const val GET_CONVERSATION_COUNT = 15
}
