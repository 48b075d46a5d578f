/*
 * Fetches mate info and runs the same post-processing as the user-info call before returning the
 * response. In order, it logs a non-success errno, calibrates the server clock from a positive
 * timestamp, then branches. Errno 200021 posts the verified event and cancels the scope, and the
 * relogin codes go to ErrFlow with a toast before cancelling. Other throwables become an error
 * response.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.MateEntity
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

/**
 * Takes no parameters, and being private it can be called only from this file.
 */
private suspend fun CoroutineScope.activityMateApiCall(): ResponseResult<MateEntity?> {
    var result: ResponseResult<MateEntity?>
    try {
        result = LivingApiModule.instance.livingApi.getMateInfo()
        //处理异常
        if (result.isSuccess().not()) {
            EntityApp.instance.logErrno(result.errno, result.errmsg)
        }
        // A missing time defaults to 0, which fails the positive check and leaves calibration
        // untouched.
        val time = result.time ?: 0L
        if (time > 0L) {
            ServerTimeSync.calibrate(time)
        }
        if (result.errno == 200021) {
            withContext(Dispatchers.Main) {
                EntityApp.instance.logger
                    .log("Login", result.errno)
                //通知用户已验证
                StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
                    .postSticky("cp_event_user_verified")
            }
            Log.d("Job", coroutineContext[Job].toString())
            // Cancelling only flags the Job; with no suspension after it, the function still logs
            // and returns result.
            cancel()
        } else {
            val needLogin =
                result.errno == 10131 || result.errno == 10137 ||
                    (result.errno == 10132 && (result.data as? UserInfo)?.rid.isNullOrEmpty())
            if (needLogin) {
                AppLogger.log(
                    "EntityApp",
                    "need relogin ${result.errno}, ${result.errmsg}"
                )
                ErrFlow.instance.onErrMessage2(result)
                withContext(Dispatchers.Main) {
                    if (result.errmsg?.isNotEmpty() == true) {
                        EntityApp.instance.logger
                            .log("showToast content:" + result.errmsg)
                        ToastHelper.showShortToast(AppContext.getContext(), result.errmsg!!)
                    }
                }
                EntityApp.instance.logger.log(
                    "Job",
                    coroutineContext[Job].toString()
                )
                cancel()
            }
        }
    } catch (e: Throwable) {
        // A cancellation, including one raised by withContext after the scope is cancelled, is
        // rethrown so the caller sees it; everything else is logged and converted.
        if (e is CancellationException) throw e
        EntityApp.instance.logNetError(e)
        return EntityApp.ApiException.fromThrowable(e).toResponse()
    }
    EntityApp.instance.logger
        .log("--apiCall--errno:${result.errno},msg:${result.errmsg}")
    return result
}
