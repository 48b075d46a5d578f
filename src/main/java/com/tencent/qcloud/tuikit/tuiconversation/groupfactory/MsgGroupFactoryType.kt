/*
 * Lists the message group kinds, each carrying a fixed string value.
 */
package com.tencent.qcloud.tuikit.tuiconversation.groupfactory

enum class MsgGroupFactoryType(val value: String) {
    ATTENTION("特别关注")
}
