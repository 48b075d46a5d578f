/*
 * Calls createAllow on livingApi and hands back the server's ResponseResult as is, reacting to it
 * inside also before returning. The response path logs non-success errnos and forwards a positive
 * time to ServerTimeSync. For errno 200021 it then runs the login block; for the relogin errnos it
 * notifies ErrFlow and shows the toast block. Both run on Dispatchers.Main and are followed by
 * cancel(). Failures thrown by the call are logged as network errors and converted to an error
 * response.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.EntityApp.ApiException.Companion.toApiException
import com.gartano.cp.webservice.bean.CreateAllowEntity
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException

suspend fun createAllowApiCall(
    ): ResponseResult<CreateAllowEntity> = coroutineScope {
    try {
        LivingApiModule.livingApi.createAllow()
            .also { shouldBeUserInfo ->
                if (!shouldBeUserInfo.isSuccess()) {
                    EntityApp
                        .logErrno(shouldBeUserInfo.errno, shouldBeUserInfo.errmsg)
                }
                val time = shouldBeUserInfo.time
                if (time != null && time > 0L) {
                    ServerTimeSync.setServerTime(time)
                }
                val errno = shouldBeUserInfo.errno
                // Checked before the relogin group, so 200021 gets only the login block and never
                // the ErrFlow and toast handling.
                if (errno == 200021) {
                    withContext(Dispatchers.Main) {
                        createAllowLoginBlock(shouldBeUserInfo)
                    }
                    Log.d("Job", this.coroutineContext[Job].toString())
                    cancel()
                } else if (errno == 10131 || errno == 10137 || (errno == 10132
                            && ((shouldBeUserInfo.data as? UserInfo)?.rid ?: "").isNullOrEmpty())
                ) {
                    // these errnos require the user to log in again
                    AppLogger.log(
                        "EntityApp",
                        "need relogin $errno, ${shouldBeUserInfo.errmsg}"
                    )
                    // ErrFlow runs on the current dispatcher; only the toast block below is
                    // switched to the main thread.
                    ErrFlow.onErrMessage2(shouldBeUserInfo)
                    withContext(Dispatchers.Main) {
                        createAllowToastBlock(shouldBeUserInfo)
                    }
                    EntityApp.logger.log("Job", this.coroutineContext[Job].toString())
                    cancel()
                }


                // Logged for every response, including successful ones and the cancelled paths.
                EntityApp
                    .logger.log("--apiCall--errno:${shouldBeUserInfo.errno},msg:${shouldBeUserInfo.errmsg}")
            }
    } catch (throwable: Throwable) {
        if (throwable is CancellationException) throw throwable
        EntityApp.logNetError(throwable)
        throwable.toApiException().toResponse()
    }
}
