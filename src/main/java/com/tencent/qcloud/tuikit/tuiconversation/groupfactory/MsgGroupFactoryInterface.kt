/*
 * Shared contract for loading one group's conversations: an implementation queries the provider
 * with the filter and reports either a list through onSuccessAction or a failure through
 * onErrorAction.
 */
package com.tencent.qcloud.tuikit.tuiconversation.groupfactory

import com.tencent.imsdk.v2.V2TIMConversationListFilter
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo
import com.tencent.qcloud.tuikit.tuiconversation.model.ConversationProvider

interface MsgGroupFactoryInterface {
    fun getGroupConversationList(
        provider: ConversationProvider,
        filter: V2TIMConversationListFilter,
        onSuccessAction: (conversations: List<ConversationInfo>) -> Unit,
        onErrorAction: () -> Unit
    )
}
