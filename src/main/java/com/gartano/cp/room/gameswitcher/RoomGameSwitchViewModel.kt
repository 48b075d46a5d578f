/*
 * Loads the game-switch panel for one room and sends the user's chosen layout, play mode and game
 * back to the server. load() fetches the panel on the IO dispatcher, turns a successful response
 * into the layout state through SwitcherPanelMapper, and records the current play mode. submit()
 * reads that same layout state to turn list positions into names and ids, so it needs load() to
 * have filled the state first. Both calls handle the response the same way: they sync server time,
 * post a verification signal, report an expired session and cancel the call. The submit outcome
 * reaches observers as a SubmitEvent on the events flow.
 */
package com.gartano.cp.room.gameswitcher

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ChangePlayPanelEntity
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.SimpleResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.bean.asSimple
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.log.AppLogger
import app.log.CpLogger
import api.client.LivingApiModule
import app.session.ErrFlow

class RoomGameSwitchViewModel(
    private val roomid: String,
    private val app: Application
) : AndroidViewModel(app) {
    private val api = LivingApiModule.instance.getLivingApi()
    /**
     * Holds the mapped panel, or null before a successful load() or after a failed one.
     */
    private val layout = MutableStateFlow<RoomGameUiState?>(null)
    /**
     * Because old events are dropped when the buffer is full, emit never suspends.
     */
    private val events = MutableSharedFlow<GameSwitcherEvent>(
        extraBufferCapacity = 1000, // 根据突发事件量调整
        onBufferOverflow = BufferOverflow.DROP_OLDEST // 缓冲区满时丢弃最老事件
    )

    private val playMode = MutableStateFlow<String?>(null)

    /**
     * Looks up sudGames by position2 only. It gives null when no layout is loaded or when the
     * index is out of range.
     */
    fun getGameName(position: Int, position2: Int): String? {
        return layout.value?.run {
            this.sudGames?.getOrNull(position2)?.name
        }
    }

    fun getPlayMode(): MutableStateFlow<String?> = playMode
    fun getEvents(): MutableSharedFlow<GameSwitcherEvent> = events
    fun getRoomId() = roomid
    fun getApi() = api
    fun getLayout() = layout

    fun load() {
        viewModelScope.launch {
            EntityApp.logger.debug("--apiCall--")
            val res: ResponseResult<ChangePlayPanelEntity> = withContext(Dispatchers.IO) {
                try {
                    val result = getApi().getPlayPanel(getRoomId())
                    // A failed result is passed to handleError, but the code still goes on to the
                    // checks below and returns the result.
                    if (!result.isSuccess()) {
                        EntityApp.handleError(result.errno, result.errmsg)
                    }
                    // A missing time counts as 0, so the server clock is updated only when the
                    // response carries a positive timestamp.
                    val time = result.time ?: 0L
                    if (time > 0L) {
                        ServerTimeSync.update(time)
                    }
                    if (result.errno == 200021) {
                        withContext(Dispatchers.Main) {
                            EntityApp.logger.debug("Login", result.errno)
                            StickyLiveDataRegistry.get("cp_event_user_verified").post("cp_event_user_verified")
                        }
                        // cancel() cancels this withContext scope, so the block ends with a
                        // CancellationException and the lines after it in load() never apply this
                        // result.
                        Log.d("Job", coroutineContext[Job].toString())
                        cancel()
                    } else if (result.errno == 10131 || result.errno == 10137 ||
                        (result.errno == 10132 && (result.data as? UserInfo)?.rid.isNullOrEmpty())
                    ) {
                        // the session is no longer valid, the user has to log in again
                        AppLogger.log("EntityApp", "need relogin ${result.errno}, ${result.errmsg}")
                        // The failed result is sent to ErrFlow before the toast. A toast is shown
                        // only when the message is not empty.
                        ErrFlow.send(result)
                        withContext(Dispatchers.Main) {
                            if (!result.errmsg.isNullOrEmpty()) {
                                EntityApp.logger.debug("showToast content:${result.errmsg}")
                                ToastHelper.show(AppContext.getContext(), result.errmsg!!)
                            }
                        }
                        EntityApp.logger.debug("Job", coroutineContext[Job].toString())
                        cancel()
                    }
                    EntityApp.logger.debug("--apiCall--errno:${result.errno},msg:${result.errmsg}")
                    result
                } catch (e: Throwable) {
                    // Cancellation, including the one raised by cancel() above, is rethrown so
                    // this catch does not turn it into an error response.
                    if (e is CancellationException) throw e
                    EntityApp.handleException(e)
                    // Any other throwable is turned into a failed ResponseResult, so the code
                    // below always receives a value.
                    EntityApp.ApiException.from(e).toResponse()
                }
            }
            // If the call fails or returns no data, the layout becomes null and any earlier panel
            // is cleared. playMode changes only on success.
            getLayout().value = res.takeIf { it.isSuccess() }?.data?.let { data ->
                playMode.value = data.current_play_mode
                SwitcherPanelMapper.create(data)
            }
        }
    }

    /**
     * Each event is emitted in its own coroutine in viewModelScope.
     */
    fun onEvent(event: GameSwitcherEvent) {
        viewModelScope.launch {
            events.emit(event)
        }
    }

    /**
     * The three positions index the layout, playMode and sudGames lists of the current layout
     * state.
     */
    fun submit(layoutIndex: Int, selectedPlayModePosition: Int, playModeItemPosition: Int, backSeconds: Int?) {
        val layout = layout.value
        // If no layout is loaded or the index is out of range, the name becomes an empty string
        // instead of null.
        val layoutName: String = layout?.layout?.getOrNull(layoutIndex)?.layout ?: ""
        val playModeItem = layout?.playMode?.getOrNull(selectedPlayModePosition)
        val playModeName = playModeItem?.id
        // A game id is sent only when the chosen mode has sudGame set. For example,
        // playModeItemPosition 2 then picks the third entry of sudGames.
        val selectGameId: String? = if (playModeItem?.sudGame == true) {
            layout?.sudGames?.getOrNull(playModeItemPosition)?.mgId
        } else {
            null
        }
        CpLogger.log("RoomGameSwitch", "layout:${layoutName},mode:${playModeName},selectGame:${selectGameId}")

        viewModelScope.launch {
            EntityApp.logger.debug("--apiCall--")
            val res: ResponseResult<Unit> = withContext(Dispatchers.IO) {
                try {
                    // The values are worked out before the launch, from the layout as it was when
                    // submit() was called.
                    val result = getApi().submitGameSwitch(getRoomId(), layoutName, playModeName, selectGameId, backSeconds)
                    if (!result.isSuccess()) {
                        EntityApp.handleError(result.errno, result.errmsg)
                    }
                    val time = result.time ?: 0L
                    if (time > 0L) {
                        ServerTimeSync.update(time)
                    }
                    // The response handling here matches load(): on these error codes the scope is
                    // cancelled, so neither the hat call nor the SubmitEvent below runs.
                    if (result.errno == 200021) {
                        withContext(Dispatchers.Main) {
                            EntityApp.logger.debug("Login", result.errno)
                            StickyLiveDataRegistry.get("cp_event_user_verified").post("cp_event_user_verified")
                        }
                        Log.d("Job", coroutineContext[Job].toString())
                        cancel()
                    } else if (result.errno == 10131 || result.errno == 10137 ||
                        (result.errno == 10132 && (result.data as? UserInfo)?.rid.isNullOrEmpty())
                    ) {
                        // the session is no longer valid, the user has to log in again
                        AppLogger.log("EntityApp", "need relogin ${result.errno}, ${result.errmsg}")
                        ErrFlow.send(result)
                        withContext(Dispatchers.Main) {
                            if (!result.errmsg.isNullOrEmpty()) {
                                EntityApp.logger.debug("showToast content:${result.errmsg}")
                                ToastHelper.show(AppContext.getContext(), result.errmsg!!)
                            }
                        }
                        EntityApp.logger.debug("Job", coroutineContext[Job].toString())
                        cancel()
                    }
                    EntityApp.logger.debug("--apiCall--errno:${result.errno},msg:${result.errmsg}")
                    result
                } catch (e: Throwable) {
                    if (e is CancellationException) throw e
                    EntityApp.handleException(e)
                    EntityApp.ApiException.from(e).toResponse()
                }
            }
            // The hat mode starts its game for the minutes chosen.
            if (res.isSuccess() && playModeItem?.hatContest == true) hatGameApiCall(getRoomId(), (backSeconds ?: 0) / 60)
            val submitState: SimpleResponseResult = res.asSimple("")
            // Every submit that is not cancelled ends in exactly one SubmitEvent, whether it
            // succeeded or failed.
            onEvent(GameSwitcherEvent.SubmitEvent(submitState))
        }
    }

    companion object
}
