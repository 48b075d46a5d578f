/*
 * Sends a moment comment through livingApi and returns the server's ResponseResult unchanged,
 * acting on it along the way. Each response is checked in one pass: failures are logged, a
 * positive server time is synced, and two errno groups trigger session handling on the main thread
 * and then cancel the scope. Thrown errors other than cancellation are logged and turned into an
 * error ResponseResult instead of propagating.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.EntityApp.ApiException.Companion.toApiException
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.bean.moment.MomentCommentNum
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException

suspend fun commitMomentCommentApiCall(
    momentId: Int,
    content: String
): ResponseResult<MomentCommentNum> = coroutineScope {
    try {
        LivingApiModule.livingApi.commitMomentComment(momentId, content)
            .also { shouldBeUserInfo ->
                if (!shouldBeUserInfo.isSuccess()) {
                    EntityApp
                        .logErrno(shouldBeUserInfo.errno, shouldBeUserInfo.errmsg)
                }
                val time = shouldBeUserInfo.time
                // Null or non-positive times are skipped, so they never reach ServerTimeSync.
                if (time != null && time > 0L) {
                    ServerTimeSync.setServerTime(time)
                }
                val errno = shouldBeUserInfo.errno
                if (errno == 200021) {
                    withContext(Dispatchers.Main) {
                        commitMomentCommentLoginBlock(shouldBeUserInfo)
                    }
                    Log.d("Job", this.coroutineContext[Job].toString())
                    // cancel() only marks this coroutineScope's job as cancelled and does not stop
                    // execution, so the log line below still runs.
                    cancel()
                } else if (errno == 10131 || errno == 10137 || (errno == 10132
                            && ((shouldBeUserInfo.data as? UserInfo)?.rid ?: "").isNullOrEmpty())
                ) {
                    // these errnos require the user to log in again
                    AppLogger.log(
                        "EntityApp",
                        "need relogin $errno, ${shouldBeUserInfo.errmsg}"
                    )
                    // Also reached for 10132 when data is not a UserInfo or its rid is null or
                    // empty; 10132 with a non-empty rid falls through.
                    ErrFlow.onErrMessage2(shouldBeUserInfo)
                    withContext(Dispatchers.Main) {
                        commitMomentCommentToastBlock(shouldBeUserInfo)
                    }
                    EntityApp.logger.log("Job", this.coroutineContext[Job].toString())
                    cancel()
                }


                EntityApp
                    .logger.log("--apiCall--errno:${shouldBeUserInfo.errno},msg:${shouldBeUserInfo.errmsg}")
            }


    } catch (throwable: Throwable) {
        // Rethrown so that the cancel() calls above, or cancellation from outside, are not turned
        // into an error response.
        if (throwable is CancellationException) throw throwable
        EntityApp.logNetError(throwable)
        throwable.toApiException().toResponse()
    }
}
