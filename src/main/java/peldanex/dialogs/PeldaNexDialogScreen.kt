/*
 * Turns the view model's pending event list into at most one dialog, always for the head of the
 * list. Each event type maps to its own dialog, and dismissal hands that same event object back
 * through vm.onEventHandled. Popup-show reports run inside a LaunchedEffect keyed by the event.
 */
package peldanex.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import com.gartano.cp.finder.FinderEventsManager
import com.gartano.cp.finder.FinderEventsManager.PopupType
import com.cyvator.cp.peldanex.CpFollowEvent
import com.cyvator.cp.peldanex.PeldaNexViewModel
import com.cyvator.cp.peldanex.CpVideoState
import com.cyvator.cp.peldanex.CtRoomTipsEvent
import com.cyvator.cp.peldanex.ExitRoomEvent
import com.cyvator.cp.peldanex.GameInterruptEvent
import com.cyvator.cp.peldanex.HatDialog
import com.cyvator.cp.peldanex.HatGameStartDialog
import com.cyvator.cp.peldanex.HatGameStateEvent
import com.cyvator.cp.peldanex.dialogs.HatDialogScreen
import composeui.dialog.ConfirmDialog
import composeui.dialog.TipsDialog

@Composable
fun DialogScreen(vm: PeldaNexViewModel) {
    // collectAsState subscribes to vm.events, so each new list value recomposes this screen and
    // can change which dialog shows.
    val list = vm.events.collectAsState()
    if (list.eventList().isEmpty()) {
        return
    }
    // Only the first pending event is shown
    val first = list.eventList()[0]
    when (first) {
        is CpFollowEvent -> {
            // Reported once per shown event, not on every recomposition of this branch.
            LaunchedEffect(first) {
                // Keyed on the event, so the report fires again only when a different event
                // becomes the head.
                FinderEventsManager.reportPopupShow(PopupType.FOLLOW)
            }
            CpFollowDialogs(
                avatar = first.userInfo.avatar,
                confirmFollow = { vm.onFollowClick(first) }) {
                // This trailing lambda is the dialog's onDismissRequest.
                vm.onEventHandled(first)
            }
        }
        is ExitRoomEvent -> {
            LaunchedEffect(first) {
                FinderEventsManager.reportPopupShow(PopupType.EXIT_ROOM)
            }
            // Confirming calls onExitRoom without onEventHandled; only dismissal marks the event
            // handled.
            ConfirmDialog(
                onDismissRequest = { vm.onEventHandled(first) },
                onConfirm = { vm.onExitRoom() },
                title = "确认退出房间?")
        }
        is HatDialog -> {
            HatDialogScreen(hatDialog = first, onDismissRequest = {
                vm.onEventHandled(first)
            })
        }
        is HatGameStartDialog -> peldanex.dialogs.HatGameStartDialog(
            hatGameStartDialog = first,
            onDismissRequest = { vm.onEventHandled(first) })
        is GameInterruptEvent -> ConfirmDialog(
            onDismissRequest = { vm.onEventHandled(first) },
            onConfirm = { vm.onGameInterrupt(first) },
            message = "抢帽子游戏中无法切换玩法，确定要提前结束?")
        is CpVideoState -> ActionContent(hatInfo = first.hatInfo) {
            vm.onEventHandled(first)
            // This runs after the event is handled; a null prompt skips playback.
            first.prompt?.let { vm.playPrompt(it) }
        }
        is CtRoomTipsEvent -> {
            // A null entity yields empty title and button text, and the dialog still shows.
            val text = first.entity?.text ?: ""
            val btnText = first.entity?.btn_text ?: ""
            TipsDialog(onDismissRequest = { vm.onEventHandled(first) },
                onConfirm = { vm.onEventHandled(first) },
                title = text,
                confirmText = btnText)
        }

        else -> {

        }
    }
}

/**
 * Reading value inside composition registers the read, so state changes trigger recomposition.
 */
private fun State<List<HatGameStateEvent>>.eventList(): List<HatGameStateEvent> {
    return value
}
