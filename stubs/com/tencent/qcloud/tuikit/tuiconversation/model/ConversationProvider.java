// Stand-in for TUIKit TUIConversation (the TUIKit modules are not served): reads conversations from the IM.
package com.tencent.qcloud.tuikit.tuiconversation.model;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListFilter;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationProvider {
    public void getMarkConversationList(V2TIMConversationListFilter filter, long nextSeq, int count, boolean fromStart,
                                        IUIKitCallback<List<ConversationInfo>> callback) {
        V2TIMManager.getConversationManager().getConversationListByFilter(filter, fromStart ? 0 : nextSeq, count,
            new V2TIMValueCallback<V2TIMConversationResult>() {
                @Override
                public void onSuccess(V2TIMConversationResult result) {
                    List<ConversationInfo> list = new ArrayList<>();
                    for (V2TIMConversation conversation : result.getConversationList()) {
                        list.add(convert(conversation));
                    }
                    callback.onSuccess(list);
                }

                @Override
                public void onError(int code, String desc) {
                    callback.onError("TUIConversation", code, desc);
                }
            });
    }

    public void setConversationTop(String conversationId, boolean isTop, IUIKitCallback<Void> callback) {
        V2TIMManager.getConversationManager().pinConversation(conversationId, isTop, new com.tencent.imsdk.v2.V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) callback.onError("TUIConversation", code, desc);
            }
        });
    }

    public void deleteConversation(String conversationId, IUIKitCallback<Void> callback) {
        V2TIMManager.getConversationManager().deleteConversation(conversationId, new com.tencent.imsdk.v2.V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) callback.onError("TUIConversation", code, desc);
            }
        });
    }

    /**
     * This stub fills only these fields and sets the id from the user id even for a group
     * conversation; TUIKit's conversion takes the group id for groups and also fills the icon,
     * last message, draft and group flag.
     */
    private static ConversationInfo convert(V2TIMConversation conversation) {
        ConversationInfo info = new ConversationInfo();
        info.setId(conversation.getUserID());
        info.setConversationId(conversation.getConversationID());
        info.setTitle(conversation.getShowName());
        info.setUnRead(conversation.getUnreadCount());
        info.setTop(conversation.isPinned());
        if (conversation.getLastMessage() != null) {
            info.setLastMessageTime(conversation.getLastMessage().getTimestamp());
        }
        return info;
    }
}
