/*
 * Connects an embedded game to the app: it fetches a game login code, positions the game view and
 * forwards game start and stop to an optional GameStateCallback. fetchGameCode wraps the caller's
 * GameListener in two LiveData observers. getCode registers them on a fresh observable keyed by
 * the success observer's hash, launches SudRepository.getCode on viewModelScope and lets
 * simpleNotify choose success or failure. Listener calls are posted through handler rather than
 * made directly from the observers. All observers are bound to the owner given at construction,
 * and rectJson optionally holds the game area's edges in dp.
 */
package com.cyvator.cp.sud

import app.log.UserManager
import android.app.Activity
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.gartano.cp.common.util.DensityUtil
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.SudCode
import com.gartano.cp.webservice.repository.SudRepository
import kotlinx.coroutines.launch
import tech.renlefen.mgp.SudMGPWrapper.decorator.SudFSMMGListener
import tech.renlefen.mgp.SudMGPWrapper.model.GameViewInfoModel
import tech.renlefen.mgp.SudMGPWrapper.state.SudMGPMGState
import tech.renlefen.mgp.SudMGPWrapper.utils.SudJsonUtils
import tech.renlefen.mgp.core.ISudFSMStateHandle

class CpGameViewModel constructor(private var owner: LifecycleOwner) : SudGameViewModel(),
    SudFSMMGListener {

    /**
     * This stays null until setCallback is called, so earlier start and stop events are only
     * logged.
     */
    private var callback: GameStateCallback ?=null
    /**
     * This holds JSON with top, left, right and bottom in dp; while it is empty,
     * updateGameViewRect falls back to fixed defaults.
     */
    private var rectJson: String = ""

    override fun onGameViewCreated(gameView: View, iSudFSMStateHandle: ISudFSMStateHandle) {
        super.onGameViewCreated(gameView, iSudFSMStateHandle)
    }

    fun setCallback(callback: GameStateCallback) {
        this.callback = callback
    }

    override fun fetchGameCode(
        activity: Activity?,
        userId: String,
        appId: String,
        listener: GameListener
    ) {
        mLogger.log()
        // runCatching guards only the post call itself; listener.onSuccess runs later on the
        // handler, outside this block, and only a failing post leads to onFailed.
        val successObserver = object : Observer<SudCode> {
            override fun onChanged(sudCode: SudCode) {
                runCatching {
                    handler.post {
                        listener.onSuccess(sudCode?.code)
                    }
                }.exceptionOrNull()?.let {
                    handler.post {
                        listener.onFailed()
                    }
                }
            }
        }

        // Any failure result maps to onFailed, whatever its content, and none of its detail is
        // passed to the listener.
        val failureObserver = object : Observer<ResponseResult<SudCode>> {
            override fun onChanged(result: ResponseResult<SudCode>)  {
                handler.post {
                    listener.onFailed()
                }
            }

        }

        getCode(owner, successObserver, failureObserver)
    }

    private fun getCode(
        owner: LifecycleOwner,
        successObserver: Observer<SudCode>,
        failObserver: Observer<ResponseResult<SudCode>>,
    ) {
        createObservable(MutableLiveData<SudCode>(), MutableLiveData<ResponseResult<SudCode>>())
        val key = successObserver.hashCode()
        observableMap[key]
        // a fresh observable replaces any previous one for this observer
        val mobservable = createObservable(MutableLiveData<SudCode>(), MutableLiveData<ResponseResult<SudCode>>())
        observableMap[key] = mobservable

        mobservable?.run {
            success.observe(owner, successObserver)
            failure.observe(owner, failObserver)

            viewModelScope.launch {
                val entity = SudRepository.getCode()
                simpleNotify(entity, success, failure)
            }
        }

    }

    /**
     * Edges read from rectJson are converted from dp with DensityUtil.dp before being written to
     * view_game_rect; without rectJson only top and bottom change, to 140 dp and 168 dp, and left
     * and right keep their incoming values.
     */
    override fun updateGameViewRect(gameViewInfoModel: GameViewInfoModel) {
        mLogger.log(rectJson)
        runCatching {
            if (!TextUtils.isEmpty(rectJson)) {
                val gameRect =
                    SudJsonUtils.fromJson(
                        rectJson,
                        GameViewInfoModel.GameViewRectModel::class.java
                    )
                gameViewInfoModel.view_game_rect.top = DensityUtil.dp(gameRect.top.toFloat())
                gameViewInfoModel.view_game_rect.left = DensityUtil.dp(gameRect.left.toFloat())
                gameViewInfoModel.view_game_rect.right = DensityUtil.dp(gameRect.right.toFloat())
                gameViewInfoModel.view_game_rect.bottom = DensityUtil.dp(gameRect.bottom.toFloat())
            } else {
                gameViewInfoModel.view_game_rect.top = DensityUtil.dp(140f)
                gameViewInfoModel.view_game_rect.bottom = DensityUtil.dp(168f)
            }
        }.exceptionOrNull()?.let {
            mLogger.log(rectJson)
        }
        super.updateGameViewRect(gameViewInfoModel)
    }


    /**
     * This returns the current user's uid, or an empty string when getUid gives null.
     */
    override fun getGameCode(): String {

        return UserManager.instance.getUid()?:""
    }


    /**
     * The callback is told before the base handling runs.
     */
    override fun onGameStarted() {
        mLogger.log()
        callback?.onStarted()
        super.onGameStarted()
    }

    /**
     * super<SudFSMMGListener> calls the listener interface's implementation specifically rather
     * than the SudGameViewModel one.
     */
    override fun onGameStateChange(
        iSudFSMStateHandle: ISudFSMStateHandle?,
        gameState: String?,
        gameInfo: String?
    ): Boolean {

        return super<SudFSMMGListener>.onGameStateChange(iSudFSMStateHandle, gameState, gameInfo)
    }


    /**
     * onStopped fires before the base class's destroy handling.
     */
    override fun onGameDestroyed() {
        mLogger.log()
        callback?.onStopped()
        super.onGameDestroyed()

    }

    /**
     * The action id, its success flag and the raw JSON are logged, then the interface's default
     * handling is called.
     */
    override fun onGameMGCommonGameDiscoAction(iSudFSMStateHandle: ISudFSMStateHandle?, action: SudMGPMGState.MGCommonGameDiscoAction?, dataJson: String) {
        mLogger.log(action?.actionId, action?.isSuccess, dataJson)
        super<SudFSMMGListener>.onGameMGCommonGameDiscoAction(iSudFSMStateHandle, action, dataJson)
    }
    override fun onGameMGCommonGameDiscoActionEnd(iSudFSMStateHandle: ISudFSMStateHandle?, actionEnd: SudMGPMGState.MGCommonGameDiscoActionEnd?) {
        mLogger.log(actionEnd?.actionId, actionEnd?.playerId)
        super<SudFSMMGListener>.onGameMGCommonGameDiscoActionEnd(iSudFSMStateHandle, actionEnd)

    }

    /**
     * The reported state is logged, then the model is passed unchanged to the base handling.
     */
    override fun onGameMGCommonGameState(iSudFSMStateHandle: ISudFSMStateHandle, model: SudMGPMGState.MGCommonGameState) {
        mLogger.log(model.gameState)
        val gameState = model.gameState
        super.onGameMGCommonGameState(iSudFSMStateHandle, model)
    }



}
