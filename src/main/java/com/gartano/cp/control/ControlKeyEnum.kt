/*
 * Fixed set of control keys, with each constant carrying the string key it is stored under.
 */
package com.gartano.cp.control

import androidx.annotation.Keep

@Keep
enum class ControlKeyEnum(val key: String) {
    KEY_ROOM_CHAT_MOOD("key_room_chat_mood"),
    WEBVIEW_BLACK_WHITE_SCHEMA_LIST("webview_black_white_schema_list"),
    KEY_ROOM_MOREPANL_ITEM("key_room_morePanl_item"),
    ACTIVITY("activity"),
    KEY_MINICARD_UNSUPPORT_EXPAND("key_minicard_unsupport_expand"),

    KEY_COMMON_FUNCTION("key_commonFunction"),

    /**
     * The stored strings do not always match the constant names, e.g. key_privateChatFoldTime.
     */
    KEY_CHAT_FOLD_TIME("key_privateChatFoldTime");
}
