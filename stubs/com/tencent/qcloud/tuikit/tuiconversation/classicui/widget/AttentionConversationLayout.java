// Stand-in for TUIKit TUIConversation (the TUIKit modules are not served): the attention list's layout: a
// conversation list fed by its presenter.
package com.tencent.qcloud.tuikit.tuiconversation.classicui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.presenter.ConversationAttentionPresenter;

public class AttentionConversationLayout extends FrameLayout {
    private final ConversationListLayout conversationList;
    private ConversationAttentionPresenter presenter;

    public AttentionConversationLayout(Context context) {
        this(context, null);
    }

    public AttentionConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        conversationList = new ConversationListLayout(context);
        addView(conversationList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPresenter(ConversationAttentionPresenter presenter) {
        this.presenter = presenter;
    }

    public void initDefault(boolean isLiving) {
        presenter.setConversationListener(conversationList::onDataSourceChanged);
        presenter.loadConversation();
    }

    public ConversationListLayout getConversationList() {
        return conversationList;
    }

    public void setConversationTop(ConversationInfo conversation, IUIKitCallback<Void> callback) {
        presenter.setConversationTop(conversation, callback);
    }

    public void deleteConversation(ConversationInfo conversation) {
        presenter.deleteConversation(conversation);
    }
}
