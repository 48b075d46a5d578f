// Stand-in for TUIKit TUIConversation (the TUIKit modules are not served): opening a conversation opens the chat
// page stand-in (TUIC2CChatActivity) on the conversation's user, as the app knows them once their relation is loaded.
package com.tencent.qcloud.tuikit.tuiconversation.classicui.util;

import android.text.TextUtils;

import com.gartano.cp.webservice.bean.UserRelationShip;
import com.tencent.qcloud.tuicore.ServiceInitializer;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatActivity;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.commonutil.TUIConversationLog;

public class TUIConversationUtils {
    public static void startChatActivity(ConversationInfo conversationInfo) {
        UserRelationShip relation = conversationInfo.getUserRelationShip();
        if (relation == null || TextUtils.isEmpty(relation.getUid())) {
            TUIConversationLog.d("TUIConversationUtils", "startChatActivity: no user yet for " + conversationInfo.getConversationId());
            return;
        }
        TUIC2CChatActivity.launch(ServiceInitializer.getAppContext(), conversationInfo.getTitle(), relation.getUid());
    }
}
