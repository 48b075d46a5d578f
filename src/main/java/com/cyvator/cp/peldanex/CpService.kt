package com.cyvator.cp.peldanex

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.provider.Settings
import com.cyvator.cp.activity.PeldaNexActivity
import com.elnoro.app.room.chat.RoomChatManager
import com.gartano.cp.peldanex.PeldaNexBaseInfo
import cp.floating.FloatingStateHolder
import cp.floating.FloatingViewController
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Keeps a minimised room going while the user is elsewhere, with the room's floating window (its
 * cover; tap returns to the room, the close mark leaves it). The room stops when it closes, the
 * user is kicked, the token expires or the close mark is tapped (RoomCloseCollector,
 * RoomPunishCollector, TokenExpiredStopper, CloseClickStopper): stopRunning, then stopSelf.
 */
class CpService : Service() {

    private val scope = MainScope()

    lateinit var roomInfo: PeldaNexBaseInfo
        private set

    var floatingViewController: FloatingViewController? = null
        private set

    private var running = false

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val info = intent?.getParcelableExtra(PeldaNexViewModel.KEY_ROOM, PeldaNexBaseInfo::class.java)
        if (info == null) {
            stopSelf()
            return START_NOT_STICKY
        }
        roomInfo = info
        running = true
        val controller = FloatingViewController(this, object : FloatingViewController.FloatingListener {
            override fun onAction() {
                startActivity(
                    Intent(this@CpService, PeldaNexActivity::class.java)
                        .putExtra(PeldaNexViewModel.KEY_ROOM, roomInfo)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }

            override fun onDismiss() {
                scope.launch { CloseClickStopper(this@CpService).invoke() }
            }
        })
        floatingViewController = controller
        // The window is an overlay: without the permission it is not shown.
        if (Settings.canDrawOverlays(this)) {
            controller.show()
        }
        scope.launch {
            FloatingStateHolder(scope, info).state.collect(EventForwardCollector(this@CpService))
        }
        return START_NOT_STICKY
    }

    /** Ends the minimised room: the floating window goes; [exitRoom] also leaves the room's chat. */
    fun stopRunning(exitRoom: Boolean) {
        if (!running) return
        running = false
        floatingViewController?.hide()
        if (exitRoom) {
            RoomChatManager.exitRoom(roomInfo.roomId)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        stopRunning(false)
        scope.cancel()
        super.onDestroy()
    }
}
