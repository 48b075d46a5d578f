/*
 * Builds a lazy-list item lambda that shows InviteMsgView for the current message bean, which may
 * be null, with delete and change callbacks that do nothing.
 */
package com.cyvator.cp.fragment

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.gartano.cp.webservice.bean.message.AutoInviteMsgBean
import app.setting.AutoInviteToRoomModel

/**
 * Both states are read when the lambda composes, so index is the list size at that moment, e.g. 3
 * for three messages.
 */
internal fun AutoInviteListItemContent(
    model: AutoInviteToRoomModel,
    currentMsg: State<AutoInviteMsgBean?>,
    inviteMsgs: State<List<AutoInviteMsgBean>>
): @Composable LazyItemScope.() -> Unit = {
    InviteMsgView(
        modifier = Modifier,
        vm = model,
        bean = currentMsg.value,
        index = inviteMsgs.value.size,
        delete = NoOpClickAction,
        change = NoOpLongClickAction
    )
}

private object NoOpClickAction : Function0<Unit> {
    override fun invoke() = Unit
}

private object NoOpLongClickAction : Function0<Unit> {
    override fun invoke() = Unit
}
