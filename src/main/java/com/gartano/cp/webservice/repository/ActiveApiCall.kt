/*
 * Fetches user info for a rid, source and code, then acts on the response's errno before returning
 * it. The steps run in a fixed order: log any non-success errno, calibrate server time from a
 * positive timestamp, then branch. Errno 200021 posts the verified event, and the relogin codes
 * pass the result to ErrFlow and toast its message; both of these branches cancel the calling
 * scope. Any thrown failure other than cancellation becomes an error ResponseResult instead of
 * propagating.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

suspend fun CoroutineScope.activeApiCall(
    rid: String?,
    source: String?,
    code: String?
): ResponseResult<UserInfo?> {
    var result: ResponseResult<UserInfo?>
    try {
        // A null source is sent as "mobile"; rid and code are passed through unchanged, nulls
        // included.
        result = LivingApiModule.instance.livingApi.getUserInfo(
            rid,
            source ?: "mobile",
            code
        )
        //处理异常
        if (result.isSuccess().not()) {
            EntityApp.instance.logErrno(result.errno, result.errmsg)
        }
        // A null or zero time skips calibration, so a response without a timestamp leaves the
        // synced clock as it was.
        val time = result.time ?: 0L
        if (time > 0L) {
            ServerTimeSync.calibrate(time)
        }
        if (result.errno == 200021) {
            // The call suspends until the logging and sticky post have run on the main dispatcher.
            withContext(Dispatchers.Main) {
                EntityApp.instance.logger
                    .log("Login", result.errno)
                //通知用户已验证
                StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
                    .postSticky("cp_event_user_verified")
            }
            Log.d("Job", coroutineContext[Job].toString())
            // cancel() only marks the scope's Job as cancelled and does not throw here, so
            // execution still reaches the final log and returns result.
            cancel()
        } else {
            // For example, errno 10132 with a rid of "" or null needs relogin, while the same
            // errno with rid "abc" does not.
            val needLogin = result.errno == 10131 || result.errno == 10137 ||
                (result.errno == 10132 && (result.data as? UserInfo)?.rid.isNullOrEmpty())
            if (needLogin) {
                AppLogger.log(
                    "EntityApp",
                    "need relogin ${result.errno}, ${result.errmsg}"
                )
                ErrFlow.instance.onErrMessage2(result)
                withContext(Dispatchers.Main) {
                    // A null or empty errmsg skips the toast, which keeps the !! below from
                    // meeting null.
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
        // A cancellation is rethrown; any other Throwable becomes an error response
        // instead of propagating.
        if (e is CancellationException) throw e
        EntityApp.instance.logNetError(e)
        return EntityApp.ApiException.fromThrowable(e).toResponse()
    }
    EntityApp.instance.logger
        .log("--apiCall--errno:${result.errno},msg:${result.errmsg}")
    return result
}
