/*
 * Supplies the attention group's conversations by asking the provider for marked conversations. It
 * turns the provider's callback into the two plain lambdas the factory interface uses.
 */
package com.tencent.qcloud.tuikit.tuiconversation.groupfactory

import com.tencent.imsdk.v2.V2TIMConversationListFilter
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo
import com.tencent.qcloud.tuikit.tuiconversation.model.ConversationProvider

object AttentionGroupFactory: MsgGroupFactoryInterface {

    override fun getGroupConversationList(
        provider: ConversationProvider,
        filter: V2TIMConversationListFilter,
        onSuccessAction: (conversations: List<ConversationInfo>) -> Unit,
        onErrorAction: () -> Unit
    ) {

        // Starts at index 0 and asks for up to GET_CONVERSATION_COUNT, which is 15, conversations.
        provider.getMarkConversationList(filter, 0, MsgGroupFactory.GET_CONVERSATION_COUNT, true, object : IUIKitCallback<List<ConversationInfo>>() {
            override fun onSuccess(conversationInfoList: List<ConversationInfo>) {
                onSuccessAction(conversationInfoList)
            }

            // The module, code and message are dropped, so callers learn only that the request
            // failed.
            override fun onError(module: String, code: Int, errMsg: String) {
                onErrorAction()
            }
        })
    }
}
