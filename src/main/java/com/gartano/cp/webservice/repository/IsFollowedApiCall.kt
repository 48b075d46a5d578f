/*
 * Wraps the given fids in a FollowParam, asks the living API whether they are followed, and
 * returns the response. Along the way it logs a failing errno and feeds a positive server time to
 * ServerTimeSync. Errno 200021 posts the sticky verified event on the main thread and then cancels
 * the receiver scope. The re-login codes emit the result to ErrFlow, toast any non-empty errmsg
 * and also cancel the scope.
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
import com.gartano.cp.webservice.api.LivingApi
import com.gartano.cp.webservice.bean.FollowedResult
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException

suspend fun CoroutineScope.isFollowedApiCall(fids: List<String>): ResponseResult<FollowedResult> {
    try {
        val result = LivingApiModule.instance.livingApi.checkFollowed(LivingApi.FollowParam(fids))
        if (!result.isSuccess) {
            EntityApp.instance.logErrno(result.errno, result.errmsg)
        }
        // A null time maps to 0, which is skipped, so ServerTimeSync only sees positive values.
        val servedTime = result.time ?: 0L
        if (servedTime > 0L) {
            ServerTimeSync.update(servedTime)
        }
        if (result.errno == 200021) {
            withContext(Dispatchers.Main) {
                EntityApp.instance.logger.log("Login", result.errno)
                StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
                    .postSticky("cp_event_user_verified")
            }
            Log.d("Job", coroutineContext[Job].toString())
            // The scope's Job is flagged cancelled, but this call returns normally, so the
            // function continues to log and return the result.
            cancel()
        } else {
            // The cast to Any? makes the type test legal; when data is any other type, userInfo
            // and rid are null.
            val userInfo = if ((result.data as Any?) is UserInfo) {
                result.data as UserInfo
            } else {
                null
            }
            val rid = userInfo?.rid
            // 10132 only forces a re-login when the response carries no rid
            val needRelogin = result.errno == 10131 ||
                    result.errno == 10137 ||
                    (result.errno == 10132 && rid.isNullOrEmpty())
            // Example: errno 10131 or 10137 always re-logins; errno 10132 re-logins only if rid is
            // null or "".
            if (needRelogin) {
                AppLogger.log("EntityApp", "need relogin ${result.errno}, ${result.errmsg}")
                ErrFlow.instance.emitError(result)
                withContext(Dispatchers.Main) {
                    val content = result.errmsg
                    if (!content.isNullOrEmpty()) {
                        EntityApp.instance.logger.log("showToast content:${result.errmsg}")
                        ToastHelper.showShortToast(AppContext.context, content)
                    }
                }
                EntityApp.instance.logger.log("Job", coroutineContext[Job].toString())
                cancel()
            }
        }
        EntityApp.instance.logger.log("--apiCall--errno:${result.errno},msg:${result.errmsg}")
        return result
    } catch (e: Throwable) {
        // Cancellation is rethrown so that it keeps propagating and is not reported as a network
        // error.
        if (e is CancellationException) throw e
        EntityApp.instance.logNetError(e)
        // Other failures go to logNetError and are converted by ApiException.fromThrowable into an
        // error ResponseResult.
        return EntityApp.ApiException.fromThrowable(e).toResponse()
    }
}
