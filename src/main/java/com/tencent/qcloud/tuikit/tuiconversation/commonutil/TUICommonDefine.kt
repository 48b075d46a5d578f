/*
 * Shared string keys for conversation settings, kept together so callers use one spelling.
 */
package com.tencent.qcloud.tuikit.tuiconversation.commonutil

object TUICommonDefine {
    const val CLOSE_FOLD_NOTICE = "close_fold_notice"
    const val ATTENTION_GROUP = "attention_group"
    const val IS_LIVING_ROOM = "is_living_room"
}
