package com.cyvator.cp.fragment

import androidx.compose.runtime.State
import com.gartano.cp.webservice.bean.message.AutoInviteMsgBean

/**
 * Item key is the message id. A null id falls back to a text key built from the item's position.
 */
class AutoInviteIdKeyLambda(
    private val inviteToRoomMsgList: State<List<AutoInviteMsgBean>>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return inviteToRoomMsgList.value.get(index).id ?: "no_id_$index"
    }
}
