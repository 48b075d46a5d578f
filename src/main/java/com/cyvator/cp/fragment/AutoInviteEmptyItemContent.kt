/*
 * Builds a lazy-list item lambda that shows InviteMsgView with no message bean and with delete and
 * change callbacks that do nothing.
 */
package com.cyvator.cp.fragment

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.gartano.cp.webservice.bean.message.AutoInviteMsgBean
import app.setting.AutoInviteToRoomModel

/**
 * inviteMsgs is read when the lambda composes, so index is the list size at that moment, e.g. 3
 * for three messages.
 */
internal fun AutoInviteEmptyItemContent(
    model: AutoInviteToRoomModel,
    inviteMsgs: State<List<AutoInviteMsgBean>>
): @Composable LazyItemScope.() -> Unit = {
    InviteMsgView(
        modifier = Modifier,
        vm = model,
        bean = null,
        index = inviteMsgs.value.size,
        delete = NoOpAction,
        change = NoOpSecondAction
    )
}

private object NoOpAction : Function0<Unit> {
    override fun invoke() = Unit
}

private object NoOpSecondAction : Function0<Unit> {
    override fun invoke() = Unit
}
