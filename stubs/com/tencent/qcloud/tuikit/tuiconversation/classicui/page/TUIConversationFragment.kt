/*
 * Stand-in for TUIKit's conversation page (tuiconversation's TUIConversationFragment; TUIKit is not
 * served by a registry): the app's own conversation list, TUIAttentionConversationFragment, which
 * the messages tab shows too.
 */
package com.tencent.qcloud.tuikit.tuiconversation.classicui.page

typealias TUIConversationFragment = TUIAttentionConversationFragment
