/*
 * Performs the cancel-room-collect request for a room id and returns its ResponseResult; only
 * coroutine cancellation escapes as an exception. Before returning, the response is processed:
 * errors are logged and server time is synced. Errno 200021 or a relogin code triggers main-thread
 * work and then cancels the caller's CoroutineScope. Thrown failures are logged and converted into
 * a response.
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException

internal suspend fun CoroutineScope.roomCollectCancelApiCall(
    roomId: String
): ResponseResult<Unit> {
    val result = try {
        LivingApiModule.instance.livingApi.roomCollectCancel(roomId).apply {
            processRoomCollectCancel(this)
        }
    } catch (e: Throwable) {
        // Rethrown so coroutine cancellation propagates; every other throwable becomes an error
        // ResponseResult.
        if (e is CancellationException) throw e
        EntityApp.instance.logNetError(e)
        return EntityApp.ApiException.convert(e).toResponse()
    }

    EntityApp.instance.logger.log("--apiCall--errno:" + result.errno + ",msg:" + result.errmsg)
    return result
}

private suspend fun CoroutineScope.processRoomCollectCancel(result: ResponseResult<Unit>) {
    if (!result.isSuccess) {
        EntityApp.instance.logErrno(result.errno, result.errmsg)
    }

    // A null time is treated as 0, so the server clock is synced only for positive values.
    val time = result.time ?: 0
    if (time > 0) ServerTimeSync.sync(time)

    val errno = result.errno
    if (errno == 200021) {
        // Notify on the main thread, then cancel the calling scope; the result is still returned
        withContext(Dispatchers.Main) {
            EntityApp.instance.logger.log("Login", result.errno)
            StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified").postSticky("cp_event_user_verified")
        }
        Log.d("Job", coroutineContext[Job].toString())
        cancel()
    } else if (needsRelogin(result)) {
        AppLogger.log("EntityApp", "need relogin $errno, ${result.errmsg}")
        ErrFlow.instance.onErrMessage2(result)
        withContext(Dispatchers.Main) {
            val content = result.errmsg
            // A null or empty errmsg shows no toast, but the scope is still cancelled below.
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
            val user = result.data as? UserInfo
            // Example: errno 10132 with null data gives a null rid, so this returns true and the
            // caller is cancelled after the toast step.
            user?.rid.isNullOrEmpty()
        }
        else -> false
    }
}
