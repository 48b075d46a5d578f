/*
 * Loads the guard list for one room and lets the user remove a guard, with the results held in one
 * state flow. load() and removeGuard() each run their API call on the IO dispatcher inside
 * viewModelScope. Both apply the same response handling: error logging, server time sync, the
 * verified-user event and the relogin codes. Both turn a thrown error into a ResponseResult. A
 * successful removal calls load() again and sets a toast message, which load() carries over, and
 * reset() clears that message.
 */
package com.gartano.cp.room.guradmanager

import android.app.Application
import android.util.Log
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import api.client.LivingApiModule
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.peldanex.PeldaNexBaseInfo
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.bean.guard.GuardUserEntity
import com.gartano.cp.webservice.bean.guard.GuardUserList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

@StabilityInferred(parameters = 0)
class GuardListViewModel(
    val roomInfo: PeldaNexBaseInfo,
    app: Application,
) : AndroidViewModel(app) {

    val api = LivingApiModule.getLivingApi()
    
    /**
     * Single source of UI state: load() replaces the guard lists, while removeGuard() and reset()
     * change only toastMsg.
     */
    val state = MutableStateFlow(GuardListUiState(null))
    
    fun load() {
        viewModelScope.launch {

            EntityApp.logger.log("--apiCall--")
            // The block yields a ResponseResult either way, the server's own or one built from the
            // thrown error, so only cancellation escapes it.
            val result: ResponseResult<GuardUserList> = withContext(Dispatchers.IO) {
                    val response = try {
                        val result = api.guardList(
                            roomId = roomInfo.roomId
                        )

                        if (!result.isSuccess) {
                            EntityApp.logErrno(
                                result.errno,
                                result.errmsg
                            )
                        }
                        // 同步服务器时间
                        val serverTime = result.time ?: 0L
                        // A missing time becomes 0 and is skipped, so only a positive server
                        // timestamp reaches ServerTimeSync.
                        if (serverTime > 0L) {
                            ServerTimeSync.sync(serverTime)
                        }


                        // On this code the verified-user sticky event is posted from the main
                        // thread and the block's scope is cancelled, so withContext throws
                        // cancellation and load() does not go on to update state.
                        if (result.errno == 200021) {
                            withContext(Dispatchers.Main) {
                                EntityApp.logger.log("Login", result.errno)
                                StickyLiveDataRegistry.getStickyLiveData<String>("cp_event_user_verified")
                                    .postSticky("cp_event_user_verified")
                            }
                            Log.d("Job", coroutineContext[Job].toString())
                            cancel()
                        } else if (
                            // 需重新登录的错误码
                            result.errno == 10131         ||
                            result.errno == 10137            ||
                            (
                                    result.errno == 10132 &&
                                            (result.data as? UserInfo)?.rid.isNullOrEmpty()
                                    )
                        ) {
                            // This branch runs for 10131, for 10137, or for 10132 when data is not
                            // a UserInfo with a non-empty rid. It reports the result to ErrFlow,
                            // shows errmsg as a toast only when it is non-empty, and then cancels
                            // like the branch above.
                            AppLogger.log("EntityApp", "need relogin ${result.errno}, ${result.errmsg}")
                            ErrFlow.onErrMessage2(result)
                            withContext(Dispatchers.Main) {
                                result.errmsg?.let { msg ->
                                    if (msg.isNotEmpty()) {
                                        EntityApp.logger.log(
                                            "showToast content:${result.errmsg}"
                                        )
                                        ToastHelper.showShortToast(AppContext.getContext(), msg)
                                    }
                                }
                            }
                            EntityApp.logger.log("Job", coroutineContext[Job].toString())
                            cancel()
                        }
                        // Any other errno, success or failure, is returned unchanged.
                        result
                    } catch (e: Throwable) {
                        // Cancellation is rethrown so it is neither logged as a network error nor
                        // turned into an error response.
                        if (e is CancellationException) throw e
                        EntityApp.logNetError(e)
                        // return@withContext skips the errno log line below, so thrown errors are
                        // recorded only by logNetError.
                        return@withContext EntityApp.ApiException
                            .from(e)
                            .toResponse<GuardUserList>()
                    }
                    EntityApp.logger.log("--apiCall--errno:${response.errno},msg:${response.errmsg}")
                    response
                }

            // A response without data or without a list leaves state unchanged.
            val list = result.data?.list ?: return@launch
            var entity: GuardUserEntity?
            state.update {
                entity = list.findActiveGuard()
                GuardListUiState(
                    current = entity,
                    future = entity?.let { list.minus(it) } ?: list,
                    toastMsg = it.toastMsg
                )
            }
        }
    }
    
    /**
     * Clears only toastMsg so an already shown message is not shown again, and the lists stay as
     * they are.
     */
    fun reset() {
        state.update {
            it.copy(
                toastMsg = null
            )
        }
    }

    /**
     * Removes the given guard by room id, uid and guard_id, using the same response handling as
     * load().
     */
    fun removeGuard(current: GuardUserEntity) {
        viewModelScope.launch {

            EntityApp.logger.log("--apiCall--")
            val result: ResponseResult<Unit> = withContext(Dispatchers.IO) {
                val response = try {
                    val result = api.removeGuard(
                        roomId = roomInfo.roomId,
                        uid = current.uid,
                        guardId = current.guard_id
                    )
                    if (!result.isSuccess) {
                        EntityApp.logErrno(
                            result.errno,
                            result.errmsg
                        )
                    }
                    // 同步服务器时间
                    val serverTime = result.time ?: 0L
                    if (serverTime > 0L) {
                        ServerTimeSync.sync(serverTime)
                    }


                    // As in load(), cancelling here also skips the toast update at the end of
                    // removeGuard.
                    if (result.errno == 200021) {
                        withContext(Dispatchers.Main) {
                            EntityApp.logger.log("Login", result.errno)
                            StickyLiveDataRegistry.getStickyLiveData<String>("cp_event_user_verified")
                                .postSticky("cp_event_user_verified")
                        }
                        Log.d("Job", coroutineContext[Job].toString())
                        cancel()
                    } else if (
                        // 需重新登录的错误码
                        result.errno == 10131         ||
                        result.errno == 10137            ||
                        (
                                result.errno == 10132 &&
                                        (result.data as? UserInfo)?.rid.isNullOrEmpty()
                                )
                    ) {
                        AppLogger.log("EntityApp", "need relogin ${result.errno}, ${result.errmsg}")
                        ErrFlow.onErrMessage2(result)
                        withContext(Dispatchers.Main) {
                            result.errmsg?.let { msg ->
                                if (msg.isNotEmpty()) {
                                    EntityApp.logger.log(
                                        "showToast content:${result.errmsg}"
                                    )
                                    ToastHelper.showShortToast(AppContext.getContext(), msg)
                                }
                            }
                        }
                        EntityApp.logger.log("Job", coroutineContext[Job].toString())
                        cancel()
                    }
                    result
                } catch (e: Throwable) {
                    if (e is CancellationException) throw e
                    EntityApp.logNetError(e)
                    return@withContext EntityApp.ApiException
                        .from(e)
                        .toResponse<Unit>()
                }
                EntityApp.logger.log("--apiCall--errno:${response.errno},msg:${response.errmsg}")
                response
            }

            // load() only launches a new coroutine that waits on its own network call, so its
            // later state update copies this success message instead of clearing it.
            if (result.isSuccess) {
                load()
                state.update {
                    it.copy(toastMsg = "删除成功")
                }
            } else {
                state.update {
                    // Falls back to a fixed failure message when the server sent no errmsg.
                    it.copy(toastMsg = result.errmsg ?: "删除失败")
                }
            }
        }
    }
}
