// Stand-in for TUIKit TUIConversation (the TUIKit modules are not served): loads the attention group's conversations
// through its group factory and reloads when the IM reports a new or changed conversation.
package com.tencent.qcloud.tuikit.tuiconversation.presenter;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListFilter;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.groupfactory.AttentionGroupFactory;
import com.tencent.qcloud.tuikit.tuiconversation.model.ConversationProvider;

import java.util.List;

import kotlin.Unit;

public class ConversationAttentionPresenter {
    public interface ConversationListener {
        void onLoaded(List<? extends ConversationInfo> conversations);
    }

    private final ConversationProvider provider = new ConversationProvider();
    private ConversationListener conversationListener;

    private final V2TIMConversationListener imListener = new V2TIMConversationListener() {
        @Override
        public void onNewConversation(List<V2TIMConversation> conversationList) {
            loadConversation();
        }

        @Override
        public void onConversationChanged(List<V2TIMConversation> conversationList) {
            loadConversation();
        }
    };

    public void initListener() {
        V2TIMManager.getConversationManager().addConversationListener(imListener);
    }

    public void setConversationListener(ConversationListener conversationListener) {
        this.conversationListener = conversationListener;
    }

    public void loadConversation() {
        AttentionGroupFactory.INSTANCE.getGroupConversationList(provider, new V2TIMConversationListFilter(), conversations -> {
            if (conversationListener != null) conversationListener.onLoaded(conversations);
            return Unit.INSTANCE;
        }, () -> Unit.INSTANCE);
    }

    public void setConversationTop(ConversationInfo conversation, IUIKitCallback<Void> callback) {
        provider.setConversationTop(conversation.getConversationId(), !conversation.isTop(), callback);
    }

    public void deleteConversation(ConversationInfo conversation) {
        provider.deleteConversation(conversation.getConversationId(), new IUIKitCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                loadConversation();
            }
        });
    }

    public void destroy() {
        V2TIMManager.getConversationManager().removeConversationListener(imListener);
        conversationListener = null;
    }
}
