/*
 * Buys an item for a user and post-processes the result the same way as the punish call. Failures
 * are logged, and a positive server time resyncs the clock. Errno 200021 posts a verified event,
 * and 10131, 10137 or a qualifying 10132 reports the error, shows a toast and cancels the receiver
 * scope. Other throwables become an error result.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import app.log.AppLogger
import app.session.ErrFlow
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

internal suspend fun CoroutineScope.buyAndSendApiCall(
    itemId: Int,
    uid: String,
): ResponseResult<Unit> {
    val response: ResponseResult<Unit>
    try {
        val buy = LivingApiModule.instance.livingApi.buyItem(itemId, uid)
        response = buy
        // Errno is read once and reused by every check below.
        val _errno = response.errno
        if (!response.isSuccess) {
            EntityApp.instance.logErrno(_errno, response.errmsg)
        }
        val ts = response.time ?: 0L
        if (ts > 0L) {
            ServerTimeSync.sync(ts)
        }
        when {
            _errno == 200021 -> {
                withContext(Dispatchers.Main) {
                    buyAndSendLoginSuccess(response)
                }
                Log.d("Job", coroutineContext[Job].toString())
                // The scope is cancelled only after the main-thread handler has returned, because
                // withContext suspends until that handler finishes.
                this.cancel()
            }

            _errno == 10131 || _errno == 10137 || _errno == 10132 -> {
                val _rid = (response.data as? UserInfo)?.rid
                // Example: errno 10132 with rid "u1" skips this block and the response is returned
                // unchanged, while 10131 never skips it.
                if (_errno != 10132 || _rid.isNullOrEmpty()) {
                    AppLogger.log("EntityApp", "need relogin $_errno, ${response.errmsg}")
                    ErrFlow.instance.onErrMessage2(response)
                    withContext(Dispatchers.Main) {
                        buyAndSendShowErrorToast(response)
                    }

                    EntityApp.instance.logger.log("Job", coroutineContext[Job].toString())
                    this.cancel()
                }
            }
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        EntityApp.instance.logNetError(e)
        // Any throwable other than cancellation is logged and returned as a result instead of
        // being thrown.
        return EntityApp.ApiException.fromThrowable(e).toResponse()
    }
    EntityApp.instance.logger.log("--apiCall--errno:${response.errno},msg:${response.errmsg}")
    return response
}
