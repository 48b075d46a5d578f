/*
 * Sends a host link state switch for the given HostLink's linkId, updates the synced server time
 * and reacts to session error codes before returning the Unit response. Relogin codes and code
 * 200021 show feedback on the main thread and then cancel the calling coroutine. Thrown errors
 * other than cancellation become an error ResponseResult.
 */
package com.cyvator.cp.peldanex

import android.util.Log
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import com.cyvator.cp.peldanex.RoomLink.HostLink
import app.log.AppLogger
import app.session.ErrFlow
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

/**
 * 切换主播连麦状态 API 调用
 */
suspend fun RoomRoleManager.requestSwitchApiCall(
    hostState: HostLink,
    newState: String
): ResponseResult<Unit> {
    val result: ResponseResult<Unit> = try {
        val response = livingApi.switchHostState(hostState.linkId, newState)
        if (!response.isSuccess) {
            EntityApp.instance.logErrno(response.errno, response.errmsg)
        }
        // Only a positive time from the server updates ServerTimeSync.
        val time = response.time ?: 0L
        if (time > 0L) {
            ServerTimeSync.setServerTime(time)
        }
        when {
            response.errno == 200021 -> {
                // Logging and the sticky event post are switched to Dispatchers.Main before the
                // coroutine is cancelled.
                withContext(Dispatchers.Main) {
                    EntityApp.instance.logger.log("Login", response.errno)
                    StickyLiveDataRegistry.getStickyLiveData<String>("cp_event_user_verified").postSticky("cp_event_user_verified")
                }
                Log.d("Job", "${currentCoroutineContext()[Job]}")
                // Marks the Job cancelled without throwing here, so the response below is still
                // returned to the caller.
                currentCoroutineContext().cancel()
            }
            // 需要重新登录的错误码
            response.errno == 10131 ||
                response.errno == 10137 ||
                (response.errno == 10132 && (response.data as? UserInfo)?.rid.isNullOrEmpty()) -> {
                // A 10132 reply whose data is a UserInfo with a non-empty rid is not treated as
                // needing relogin.
                AppLogger.log("EntityApp", "need relogin ${response?.errno}, ${response?.errmsg}")
                ErrFlow.instance.onErrMessage2(response)

                withContext(Dispatchers.Main) {
                    val errmsg: String? = response.errmsg
                    // No toast is shown for a null or empty message.
                    if (!errmsg.isNullOrEmpty()) {
                        EntityApp.instance.logger.log("showToast content:${response?.errmsg}")
                        val mainContext = AppContext.getContext()
                        ToastHelper.showShortToast(mainContext, response.errmsg!!)
                    }
                }
                EntityApp.instance.logger.log("Job", "${currentCoroutineContext()[Job]}")
                currentCoroutineContext().cancel()
            }
            else -> {
            }
        }
        response
    } catch (e: Throwable) {
        // Cancellation must not be swallowed by this catch-all Throwable handler.
        if (e is CancellationException) throw e
        EntityApp.instance.logNetError(e)
        // Any other failure is logged and converted, returning without the final log line.
        return EntityApp.ApiException.from(e).toResponse()
    }

    EntityApp.instance.logger.log("--apiCall--errno:${result.errno},msg:${result.errmsg}")
    return result
}
