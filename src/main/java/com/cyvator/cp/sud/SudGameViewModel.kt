package com.cyvator.cp.sud

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.gartano.cp.common.util.AppEnvironment
import com.gartano.cp.webservice.viewmodel.CPViewModel
import tech.renlefen.mgp.SudMGPWrapper.model.GameViewInfoModel
import tech.renlefen.mgp.SudMGPWrapper.state.SudMGPMGState
import tech.renlefen.mgp.SudMGPWrapper.utils.SudJsonUtils
import tech.renlefen.mgp.core.ISudFSMMG
import tech.renlefen.mgp.core.ISudFSMStateHandle
import tech.renlefen.mgp.core.ISudFSTAPP
import tech.renlefen.mgp.core.SudMGP

/**
 * Runs one Sud game in a room: start fetches the login code (fetchGameCode), starts the SDK and
 * loads the game; the game's view comes out through liveState (null once the game is gone), and
 * the game's messages reach the on* hooks. destroy ends the game.
 */
abstract class SudGameViewModel : CPViewModel() {

    /** Answer of a code request. */
    interface GameListener {
        fun onSuccess(code: String?)
        fun onFailed()
    }

    val handler = Handler(Looper.getMainLooper())
    private val gameView = MutableLiveData<View?>()
    private var app: ISudFSTAPP? = null
    private var roomId: String? = null
    var gameId: Long = 0
    var gameViewWidth = 0
    var gameViewHeight = 0

    fun liveState(): LiveData<View?> = gameView

    /** The id the game knows the user by. */
    abstract fun getGameCode(): String

    abstract fun fetchGameCode(activity: Activity?, userId: String, appId: String, listener: GameListener)

    /**
     * Starts the room's game, unless it already runs there. [duration] is the caller's name
     * (SudStateCollector) for the game it starts: p_game_sud's mg_id, which becomes [gameId].
     */
    fun start(requireActivity: Activity, roomId: String, duration: Long) {
        if (app != null && this.roomId == roomId && gameId == duration) return
        destroy()
        this.roomId = roomId
        gameId = duration
        val env = AppEnvironment.get()
        fetchGameCode(requireActivity, getGameCode(), env.getAppKey(), object : GameListener {
            override fun onSuccess(code: String?) {
                if (code.isNullOrEmpty() || this@SudGameViewModel.roomId != roomId) return onFailed()
                SudMGP.initSDK(requireActivity, env.getAppKey(), env.getAppSecret(), env.isTestEnvironment(),
                    object : SudMGP.ISudListenerInitSDK {
                        override fun onSuccess() {
                            if (this@SudGameViewModel.roomId == roomId) loadGame(requireActivity, roomId, code)
                        }
                        override fun onFailure(errCode: Int, errMsg: String?) {
                            mLogger.log("initSDK", errCode, errMsg)
                            onFailed()
                        }
                    })
            }

            override fun onFailed() {
                mLogger.log("game not started", roomId)
                gameView.value = null
            }
        })
    }

    private fun loadGame(activity: Activity, roomId: String, code: String) {
        val loaded = SudMGP.loadMG(activity, getGameCode(), roomId, code, gameId, "zh-CN", fsmMG) ?: return
        app = loaded
        val view = loaded.getGameView()
        gameView.value = view
        onGameViewCreated(view, noAnswer)
    }

    /** Ends the game; its view leaves through liveState. */
    fun destroy() {
        app?.destroyMG()
        app = null
        roomId = null
        gameView.value = null
    }

    open fun onGameViewCreated(gameView: View, iSudFSMStateHandle: ISudFSMStateHandle) {}

    /** Fills in where the game may draw; the game gets the model as JSON. */
    open fun updateGameViewRect(gameViewInfoModel: GameViewInfoModel) {}

    open fun onGameStarted() {}

    open fun onGameDestroyed() {}

    open fun onGameStateChange(iSudFSMStateHandle: ISudFSMStateHandle?, gameState: String?, gameInfo: String?): Boolean = false

    open fun onGameMGCommonGameState(iSudFSMStateHandle: ISudFSMStateHandle, model: SudMGPMGState.MGCommonGameState) {
        iSudFSMStateHandle.success("{}")
    }

    override fun onCleared() {
        destroy()
        super.onCleared()
    }

    private val noAnswer = object : ISudFSMStateHandle {
        override fun success(dataJson: String?) {}
        override fun failure(dataJson: String?) {}
    }

    private val fsmMG = object : ISudFSMMG {
        override fun onGetGameViewInfo(handle: ISudFSMStateHandle, dataJson: String?) {
            val model = GameViewInfoModel()
            model.view_size.width = gameViewWidth
            model.view_size.height = gameViewHeight
            updateGameViewRect(model)
            handle.success(SudJsonUtils.toJson(model))
        }

        override fun onGameStarted() = this@SudGameViewModel.onGameStarted()

        override fun onGameDestroyed() = this@SudGameViewModel.onGameDestroyed()

        override fun onGameStateChange(handle: ISudFSMStateHandle, state: String?, dataJson: String?) {
            if (this@SudGameViewModel.onGameStateChange(handle, state, dataJson)) return
            when (state) {
                SudMGPMGState.MG_COMMON_GAME_STATE -> onGameMGCommonGameState(handle,
                    SudJsonUtils.fromJson(dataJson, SudMGPMGState.MGCommonGameState::class.java))
                else -> handle.success("{}")
            }
        }
    }
}
