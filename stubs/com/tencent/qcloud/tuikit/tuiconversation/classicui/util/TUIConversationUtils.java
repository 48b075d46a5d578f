// Stand-in for TUIKit TUIConversation (the TUIKit modules are not served): opening a conversation. The chat screen
// (TUIKit TUIC2CChatActivity) is not in the tree, so nothing opens.
package com.tencent.qcloud.tuikit.tuiconversation.classicui.util;

import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.commonutil.TUIConversationLog;

public class TUIConversationUtils {
    public static void startChatActivity(ConversationInfo conversationInfo) {
        TUIConversationLog.d("TUIConversationUtils", "startChatActivity " + conversationInfo.getConversationId());
    }
}
