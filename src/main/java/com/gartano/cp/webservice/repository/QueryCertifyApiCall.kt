/*
 * Queries a certification result by certifyId and isCanceled, and applies the same post-processing
 * as the publish call. A failed errno is logged and a positive server time syncs the clock. Errno
 * 200021 posts the user-verified event on the main thread, and the relogin codes notify ErrFlow
 * and toast errmsg; both branches cancel the receiver scope. Thrown errors other than cancellation
 * become an error ResponseResult.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import app.log.AppLogger
import app.session.ErrFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.CertifyResultEntity
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

suspend fun CoroutineScope.queryCertifyApiCall(
    certifyId: String,
    isCanceled: Int,
): ResponseResult<CertifyResultEntity> {
    return try {
        LivingApiModule.instance.livingApi.queryCertify(certifyId, isCanceled).apply {
            if (!isSuccess) {
                EntityApp.instance.logErrno(errno, errmsg)
            }
            // The clock is synced only when the timestamp is present and greater than 0.
            time?.run {
                if (this > 0L) {
                    ServerTimeSync.sync(this)
                }
            }
            when {
                errno == 200021 -> {

                    withContext(Dispatchers.Main) {
                        EntityApp.instance.logger.log("Login", errno)
                        StickyLiveDataRegistry.getStickyLiveData(
                            "cp_event_user_verified"
                        ).postSticky("cp_event_user_verified")
                    }
                    Log.d("Job", coroutineContext[Job].toString())
                    // The scope is cancelled without throwing, so the caller still receives this
                    // response. Later cancellable suspensions in that scope will fail.
                    cancel()
                }
                // these codes force a relogin
                errno == 10131 || errno == 10137 || errno == 10132 -> {
                    // The safe cast tolerates any payload type, and a non-UserInfo payload counts
                    // as having no rid.
                    val rid = (data as? UserInfo)?.rid
                    // 10132 only forces a relogin when the payload carries no rid
                    if (errno == 10131 || errno == 10137 || rid.isNullOrEmpty()) {
                        AppLogger.log("EntityApp", "need relogin $errno, $errmsg")
                        ErrFlow.instance.onErrMessage2(this@apply)
                        // The toast is shown on the main thread. An empty errmsg skips it but
                        // still leads to cancellation.
                        withContext(Dispatchers.Main) {
                            if (!errmsg.isNullOrEmpty()) {
                                EntityApp.instance.logger.log("showToast content:$errmsg")
                                ToastHelper.show(AppContext.getContext(), errmsg!!)
                            }
                        }
                        EntityApp.instance.logger.log("Job", coroutineContext[Job].toString())
                        cancel()
                    }
                }
            }
        }
    } catch (e: Throwable) {
        // Rethrowing keeps coroutine cancellation working instead of converting it into an error
        // response.
        if (e is CancellationException) throw e
        EntityApp.instance.logNetError(e)
        // Returning here bypasses the trailing apply, so failures are logged only through
        // logNetError.
        return EntityApp.ApiException.fromThrowable(e).toResponse()
    }.apply { EntityApp.instance.logger.log("--apiCall--errno:$errno,msg:$errmsg") }
}
