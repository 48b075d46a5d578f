/*
 * Sends a punish request and post-processes the result before returning it. Failed results are
 * logged, and a positive server time resyncs the clock. Errno 200021 posts a verified event on the
 * main thread. Errno 10131, 10137 or a qualifying 10132 reports the error, shows a toast and
 * cancels the receiver scope. Any other throwable becomes an error result.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.api.LivingApi
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException

internal suspend fun CoroutineScope.banTalkApiCall(
    uid: String,
    roomId: String,
    action: String,
    type: String,
): ResponseResult<Unit> {
    val response: ResponseResult<Unit>
    try {
        val punish = LivingApiModule.instance.livingApi
            .punish(LivingApi.PunishParam(uid, roomId, action, type))
        response = punish

        if (!response.isSuccess) {
            EntityApp.instance.logErrno(response.errno, response.errmsg)
        }
        // A missing time counts as 0 and, like any non-positive value, skips the sync.
        val ts = response.time ?: 0L
        if (ts > 0L) {
            ServerTimeSync.sync(ts)
        }
        when {
            response.errno == 200021 -> {
                withContext(Dispatchers.Main) {
                    banTalkLoginSuccess(response)
                }
                Log.d("Job", coroutineContext[Job].toString())
                // Cancels the caller's scope, yet this function still logs and returns the
                // response; the caller meets the cancellation at its next suspension point.
                this.cancel()
            }

            response.errno == 10131 || response.errno == 10137 || response.errno == 10132 -> {
                val tmp =
                    (response.data as? UserInfo)?.rid
                // Errno 10131 and 10137 always take this path; 10132 takes it only when data is
                // not a UserInfo or its rid is null or empty.
                if (response.errno != 10132 || tmp.isNullOrEmpty()) {
                    AppLogger.log(
                        "EntityApp",
                        "need relogin ${response.errno}, ${response.errmsg}"
                    )
                    ErrFlow.instance.onErrMessage2(response)
                    withContext(Dispatchers.Main) {
                        banTalkShowErrorToast(response)
                    }
                    EntityApp.instance.logger.log("Job", coroutineContext[Job].toString())
                    this.cancel()
                }
            }
        }
    } catch (e: Throwable) {
        // Rethrown so coroutine cancellation propagates rather than being converted into an error
        // result.
        if (e is CancellationException) throw e
        EntityApp.instance.logNetError(e)
        return EntityApp.ApiException.fromThrowable(e).toResponse()
    }
    EntityApp.instance.logger.log("--apiCall--errno:${response.errno},msg:${response.errmsg}")
    return response
}
