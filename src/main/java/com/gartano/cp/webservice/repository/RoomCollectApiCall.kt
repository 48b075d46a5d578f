/*
 * Performs the room-collect request for a room id and returns its ResponseResult; only coroutine
 * cancellation escapes as an exception. A response that arrives first passes through
 * processRoomCollect, which logs failures and syncs server time. For errno 200021 or a relogin
 * code, it reacts on the main thread and cancels the caller's CoroutineScope. Thrown network or
 * conversion failures are logged and turned into a response instead.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import app.analytics.ToastHelper
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException

internal suspend fun CoroutineScope.roomCollectApiCall(
    roomId: String
): ResponseResult<Unit> {
    val result = try {
        LivingApiModule.instance.livingApi.roomCollect(roomId).apply {
            processRoomCollect(this)
        }
    } catch (e: Throwable) {
        // Cancellation must propagate, so it is rethrown rather than turned into an error response
        // like other throwables.
        if (e is CancellationException) throw e
        EntityApp.instance.logNetError(e)
        return EntityApp.ApiException.convert(e).toResponse()
    }

    // Reached only when the call returned; the failure path returns early and skips this log.
    EntityApp.instance.logger.log("--apiCall--errno:" + result.errno + ",msg:" + result.errmsg)
    return result
}

private suspend fun CoroutineScope.processRoomCollect(result: ResponseResult<Unit>) {
    if (!result.isSuccess) {
        EntityApp.instance.logErrno(result.errno, result.errmsg)
    }

    // A missing time counts as 0, and only a positive value updates the server clock.
    val time = result.time ?: 0
    if (time > 0) ServerTimeSync.sync(time)

    val errno = result.errno
    if (errno == 200021) {
        // Notify on the main thread, then cancel the calling scope; the result is still returned
        withContext(Dispatchers.Main) { notifyUserVerified(result) }
        Log.d("Job", coroutineContext[Job].toString())
        cancel()
    } else if (needsRelogin(result)) {
        AppLogger.log("EntityApp", "need relogin $errno, ${result.errmsg}")
        ErrFlow.instance.onErrMessage2(result)
        withContext(Dispatchers.Main) {
            val content = result.errmsg
            if (!content.isNullOrEmpty()) {
                EntityApp.instance.logger.log("showToast content:$content")
                ToastHelper.showShortToast(AppContext.getContext(), content)
            }
        }
        EntityApp.instance.logger.log("Job", coroutineContext[Job].toString())
        cancel()
    }
}

// 10132 only requires a relogin when the returned user has no rid
private fun needsRelogin(result: ResponseResult<Unit>): Boolean {
    return when (result.errno) {
        10131, 10137 -> true
        10132 -> {
            // If data is not a UserInfo the cast gives null, so isNullOrEmpty is true and 10132
            // also triggers a relogin.
            val user = result.data as? UserInfo
            user?.rid.isNullOrEmpty()
        }
        else -> false
    }
}
