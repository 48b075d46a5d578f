/*
 * Fetches a room's chat history by roomId and returns the server's ResponseResult as is. It first
 * logs non-success codes and forwards a positive server time to the clock sync. Code 200021
 * broadcasts a sticky user-verified event on the main thread, and codes 10131 or 10137, or 10132
 * without a rid, hand the result to the error flow and toast errmsg. Both of these branches cancel
 * the calling scope. Failures thrown by the request, other than cancellation, come back as an
 * error result built from the exception.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.bean.room.RoomChatHistoryEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException

suspend fun CoroutineScope.getRoomChatHistoryApiCall(
    roomId: String
): ResponseResult<RoomChatHistoryEntity> {
    return try {
        // roomId is sent unchanged, so an empty id is not rejected here.
        val apiResult = LivingApiModule.instance.livingApi.fetchRoomChatHistory(roomId)
        if (!apiResult.isSuccess) {
            EntityApp.instance.logErrno(apiResult.errno, apiResult.errmsg)
        }
        apiResult.time?.let { ts -> if (ts > 0) ServerTimeSync.sync(ts) }
        val errno = apiResult.errno
        // Data that is not a UserInfo casts to null, which makes ridIsNull true. An errno of 10132
        // then counts as needing relogin.
        val data = apiResult.data as? UserInfo
        val rid = data?.rid
        val ridIsNull = rid.isNullOrEmpty()
        if (errno == 200021) {
            // Notify listeners that the user has been verified, then cancel the calling scope
            withContext(Dispatchers.Main) {
                EntityApp.instance.logger.log("Login", apiResult.errno)
                StickyLiveDataRegistry
                    .getStickyLiveData<Any>("cp_event_user_verified")
                    .postSticky("cp_event_user_verified")
            }
            Log.d("Job", this.coroutineContext[Job].toString())
            // The scope is cancelled, but this function still returns apiResult, because cancel()
            // does not throw.
            this.cancel()
        } else if (errno == 10131 || errno == 10137 || (errno == 10132 && ridIsNull)) {
            // Errors that require the user to log in again
            AppLogger.log("EntityApp", "need relogin $errno, ${apiResult.errmsg}")
            ErrFlow.instance.onErrMessage2(apiResult)
            withContext(Dispatchers.Main) {
                val toastContent = apiResult.errmsg
                // A null or empty errmsg shows no toast, though the error flow above has already
                // been notified.
                if (!toastContent.isNullOrEmpty()) {
                    EntityApp.instance.logger.log(
                        "showToast content:${apiResult.errmsg}"
                    )
                    ToastHelper.showShortToast(
                        AppContext.getContext(),
                        toastContent
                    )
                }
            }
            EntityApp.instance.logger.log("Job", this.coroutineContext[Job].toString())
            this.cancel()
        }
        EntityApp.instance.logger.log("--apiCall--errno:${apiResult.errno},msg:${apiResult.errmsg}")
        apiResult
    } catch (e: Throwable) {
        // CancellationException must escape so the scope's cancellation is honoured rather than
        // swallowed.
        if (e is CancellationException) throw e
        EntityApp.instance.logNetError(e)
        val te = EntityApp.ApiException.from(e)
        te.toResponse<RoomChatHistoryEntity>()
    }
}
