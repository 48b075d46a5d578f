/*
 * Renders one message of a lazy list by passing the message at the given index to InviteMsgView,
 * together with a select action and a type-click action. Both actions keep the list State and the
 * index rather than the item, so they look up whatever message sits at that index when they run.
 */
package com.cyvator.cp.fragment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.setting.AutoInviteToRoomModel
import com.gartano.cp.webservice.bean.message.AutoInviteMsgBean

/**
 * 邀请消息项渲染块（LazyListScope.items 的 itemContent）
 */
class AutoInviteItemContent(
    private val mViewModel: AutoInviteToRoomModel,
    private val inviteToRoomMsgList: State<List<AutoInviteMsgBean>>,
    private val onSendAutoInviteRoomID: (Int) -> Unit
) {
    /**
     * The select action is created anew on every recomposition, while the type-click action is
     * remembered per list State, index and callback.
     */
    @Composable
    fun ItemContent(
        @Suppress("UNUSED_PARAMETER") scope: androidx.compose.foundation.lazy.LazyItemScope,
        index: Int
    ) {
        InviteMsgView(
            modifier = Modifier,
            mViewModel,
            inviteToRoomMsgList.value.get(index),
            index,
            InviteItemSelectAction(
                mViewModel,
                inviteToRoomMsgList,
                index
            ),
            remember(inviteToRoomMsgList, index, onSendAutoInviteRoomID) {
                InviteItemTypeClickAction(
                    inviteToRoomMsgList,
                    index,
                    onSendAutoInviteRoomID
                )
            }
        )
    }

    class InviteItemSelectAction(
        private val mViewModel: AutoInviteToRoomModel,
        private val inviteToRoomMsgList: State<List<AutoInviteMsgBean>>,
        private val index: Int
    ) : () -> Unit {
        /**
         * Deletes by the message's id; a null id is sent as 0.
         */
        override fun invoke() {
            mViewModel.deleteInviteMsg(inviteToRoomMsgList.value.get(index).id ?: 0)
        }
    }

    class InviteItemTypeClickAction(
        private val inviteToRoomMsgList: State<List<AutoInviteMsgBean>>,
        private val index: Int,
        private val onSendAutoInviteRoomID: (Int) -> Unit
    ) : () -> Unit {
        override fun invoke() {
            // Only messages whose resourceType equals the room resource type pass their id (0 when
            // null) to the callback; other types do nothing.
            if (inviteToRoomMsgList.value.get(index).resourceType == AutoInviteToRoomModel.roomResourceType()) {
                onSendAutoInviteRoomID.invoke(
                    inviteToRoomMsgList.value.get(index).id ?: 0
                )
            }
        }
    }
}
