/*
 * Calls the renew-engine-token endpoint for the current room and a link, records the server time,
 * and handles session error codes before returning the response. Relogin codes and code 200021
 * give feedback on the main thread and then cancel the calling coroutine. Thrown errors other than
 * cancellation become an error ResponseResult.
 */
package com.cyvator.cp.peldanex

import android.util.Log
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.bean.rtc.RtcRoomTokenEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.log.AppLogger
import app.session.ErrFlow
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

/**
 * 续期 RTC 房间 token
 */
suspend fun RoomRoleManager.renewEngineTokenApiCall(linkId: String): ResponseResult<RtcRoomTokenEntity> {
    val result: ResponseResult<RtcRoomTokenEntity> = try {
        val response = livingApi.renewEngineToken(roomId = currentRoomId(), linkId = linkId)
        if (!response.isSuccess) {
            EntityApp.instance.logErrno(response.errno, response.errmsg)
        }
        // A null or non-positive time leaves the synced server time untouched.
        val time = response.time ?: 0L
        if (time > 0L) {
            ServerTimeSync.setServerTime(time)
        }
        when {
            response.errno == 200021 -> {
                withContext(Dispatchers.Main) {
                    EntityApp.instance.logger.log("Login", response.errno)
                    StickyLiveDataRegistry.getStickyLiveData<String>("cp_event_user_verified").postSticky("cp_event_user_verified")
                }
                Log.d("Job", "${currentCoroutineContext()[Job]}")
                // cancel() only marks the caller's Job cancelled, so execution continues and the
                // response is still returned. The caller's next suspension point then throws
                // CancellationException.
                currentCoroutineContext().cancel()
            }
            // 需要重新登录的错误码
            response.errno == 10131 ||
                response.errno == 10137 ||
                (response.errno == 10132 && (response.data as? UserInfo)?.rid.isNullOrEmpty()) -> {
                // Code 10132 only counts when data is not a UserInfo with a non-empty rid; for
                // example, 10132 with rid "abc" falls to the empty else branch and returns
                // normally.
                AppLogger.log("EntityApp", "need relogin ${response?.errno}, ${response?.errmsg}")
                ErrFlow.instance.onErrMessage2(response)

                withContext(Dispatchers.Main) {
                    val errmsg: String? = response.errmsg
                    // A null or empty message skips the toast, but the coroutine is still
                    // cancelled below.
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
        // Rethrown so coroutine cancellation propagates instead of being turned into an error
        // response.
        if (e is CancellationException) throw e
        EntityApp.instance.logNetError(e)
        // Returns early, so failures skip the trailing apiCall log line.
        return EntityApp.ApiException.from(e).toResponse()
    }

    EntityApp.instance.logger.log("--apiCall--errno:${result.errno},msg:${result.errmsg}")
    return result
}
