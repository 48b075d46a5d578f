package com.cyvator.cp.peldanex

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.provider.Settings
import com.cyvator.cp.activity.PeldaNexActivity
import com.cyvator.cp.message.TypedMessage
import com.cyvator.cp.message.cmd.CmdMsgEnum
import com.cyvator.cp.message.cmd.CommandFlow
import com.cyvator.cp.message.cmd.RoomPunishEntity
import com.cyvator.cp.message.cmd.filterCmd
import com.cyvator.cp.message.group.GroupMessageFlow
import com.cyvator.cp.message.group.GroupMsgEnum
import com.cyvator.cp.message.group.GroupTypeFilterFlow
import com.elnoro.app.room.chat.RoomChatManager
import com.gartano.cp.peldanex.PeldaNexBaseInfo
import com.google.gson.JsonElement
import cp.floating.FloatingStateHolder
import cp.floating.FloatingViewController
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * Runs with the room the user entered (PeldaNexViewModel starts it, and stops it on leaving). While
 * the room page is minimised it shows the room's floating window (its cover; tap returns to the
 * room, the close mark leaves it). The room stops when it closes, the user is kicked, the token
 * expires or the close mark is tapped (RoomCloseCollector, RoomPunishCollector,
 * TokenExpiredStopper, CloseClickStopper): stopRunning, then stopSelf.
 */
class CpService : Service() {

    private val scope = MainScope()

    lateinit var roomInfo: PeldaNexBaseInfo
        private set

    var floatingViewController: FloatingViewController? = null
        private set

    private var running = false

    // The group channel carries JSON objects, which are JsonElements.
    @Suppress("UNCHECKED_CAST")
    private val groupMessages = GroupMessageFlow.sharedMessages as Flow<TypedMessage<JsonElement>>

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val info = intent?.getParcelableExtra(PeldaNexViewModel.KEY_ROOM, PeldaNexBaseInfo::class.java)
        if (info == null) {
            stopSelf()
            return START_NOT_STICKY
        }
        if (!running) {
            start(info)
        }
        // The window is an overlay: without the permission it is not shown.
        if (intent.getBooleanExtra(KEY_MINIMISED, false)) {
            if (Settings.canDrawOverlays(this)) floatingViewController?.show()
        } else {
            floatingViewController?.hide()
        }
        return START_NOT_STICKY
    }

    private fun start(info: PeldaNexBaseInfo) {
        roomInfo = info
        running = true
        floatingViewController = FloatingViewController(this, object : FloatingViewController.FloatingListener {
            override fun onAction() {
                startActivity(
                    Intent(this@CpService, PeldaNexActivity::class.java)
                        .putExtra(PeldaNexViewModel.KEY_ROOM, roomInfo)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                )
            }

            override fun onDismiss() {
                scope.launch { CloseClickStopper(this@CpService).invoke() }
            }
        })
        scope.launch {
            FloatingStateHolder(scope, info).state.collect(EventForwardCollector(this@CpService))
        }
        scope.launch {
            RoomCloseFilter(RoomCloseFlow(GroupTypeFilterFlow(groupMessages, GroupMsgEnum.RoomCloseMsg)), this@CpService)
                .collect(RoomCloseCollector(this@CpService))
        }
        scope.launch {
            RoomPunishFilter(CommandFlow.events.filterCmd<RoomPunishEntity>(CmdMsgEnum.RoomPunishCMD), this@CpService)
                .collect(RoomPunishCollector(this@CpService))
        }
    }

    /** Ends the running room: the floating window goes; [exitRoom] also leaves the room (its page leaves with it). */
    fun stopRunning(exitRoom: Boolean) {
        if (!running) return
        running = false
        floatingViewController?.hide()
        if (exitRoom) {
            RoomChatManager.exitRoom(roomInfo.roomId)
            stopped.tryEmit(roomInfo.roomId)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        stopRunning(false)
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        /** Intent extra: the room page was minimised, so the floating window shows. */
        const val KEY_MINIMISED = "key_minimised"

        private val stopped = MutableSharedFlow<String>(extraBufferCapacity = 1)

        /** The ids of the rooms the service ended (exitRoom); their pages leave too. */
        val stops: SharedFlow<String> get() = stopped
    }
}
