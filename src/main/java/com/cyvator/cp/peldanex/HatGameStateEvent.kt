package com.cyvator.cp.peldanex

import com.cyvator.cp.message.cmd.CpAddFollowEntity
import com.cyvator.cp.message.cmd.CtRoomTipsEntity
import com.gartano.cp.webservice.bean.SimpleResponseResult

/**
 * An event the room shows as a dialog (peldanex.dialogs.DialogScreen shows the first pending one).
 * Subtypes elsewhere in this package: HatDialog, HatGameStartDialog.
 */
abstract class HatGameStateEvent

/** Someone followed the user in a CP room: offers to follow back. */
data class CpFollowEvent(val userInfo: CpAddFollowEntity) : HatGameStateEvent()

/** A CP group formed: the video to play, and the page to pop after it (only for its members). */
data class CpVideoState(val hatInfo: String?, val prompt: String?) : HatGameStateEvent()

data class CtRoomTipsEvent(val entity: CtRoomTipsEntity?) : HatGameStateEvent()

/** Leaving the seat of [targetId] while a game runs: asks to confirm the exit first. */
data class ExitRoomEvent(val targetId: String) : HatGameStateEvent()

/** Switching the play mode while the hat game runs: asks to end the game first. */
class GameInterruptEvent : HatGameStateEvent()

/** The outcome of a request, shown as a toast. */
data class SimpleResultEvent(val result: SimpleResponseResult) : HatGameStateEvent()
