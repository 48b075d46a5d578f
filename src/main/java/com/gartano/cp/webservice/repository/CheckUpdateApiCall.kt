/*
 * Calls the check-update endpoint and post-processes the response before returning it. Failures
 * are logged by errno, and a positive server timestamp updates the clock sync. Some errnos trigger
 * session handling that cancels the receiver scope. Any throwable becomes an error ResponseResult,
 * except cancellation, which is rethrown.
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
import com.gartano.cp.webservice.bean.UpgradeInfo
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException

/**
 * 检查更新：记录错误码、同步服务器时间，并按错误码处理登录失效
 */
suspend fun CoroutineScope.checkUpdateApiCall(): ResponseResult<UpgradeInfo>{
    try {
        val response = LivingApiModule.getLivingApi().checkUpdate()
        if (!response.isSuccess){
            EntityApp.logErrno(response.errno,response.errmsg)
        }
        // A missing time is treated as 0, so only a positive value reaches ServerTimeSync.
        val serverTimeMs = response.time ?: 0L
        if (serverTimeMs > 0L) ServerTimeSync.update(serverTimeMs)
        when(response.errno){
            200021 -> {
                // The log entry and the sticky event post run on the main dispatcher; the call
                // suspends until they finish.
                withContext(Dispatchers.Main) {
                    EntityApp.logger.log("Login", response.errno)
                    StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified").postSticky("cp_event_user_verified")
                }
                Log.d("Job",coroutineContext[Job].toString())
                // This cancels the whole receiver scope, not just this request; execution still
                // continues below, so the response is logged and returned.
                cancel()
            }
            else -> {
                // 10132 仅在未返回 rid 时需要重新登录
                val needKick = when {
                    response.errno == 10131 -> true
                    response.errno == 10137 -> true
                    // errno 10132 kicks unless data is a UserInfo with a non-empty rid; for
                    // example, rid "" or data of another type gives true.
                    response.errno == 10132 -> (response.data as? UserInfo)?.rid.isNullOrEmpty()
                    else -> false
                }
                if (needKick) {
                    AppLogger.log("EntityApp", "need relogin ${response.errno}, ${response.errmsg}")
                    ErrFlow.onErrMessage2(response)
                    withContext(Dispatchers.Main) {
                        // A null or empty errmsg skips the toast, which also guarantees the !!
                        // below sees a non-null value.
                        if (!response.errmsg.isNullOrEmpty()) {
                            EntityApp.logger.log("showToast content:${response.errmsg}")
                            ToastHelper.showShortToast(AppContext.getContext(), response.errmsg!!)
                        }
                    }
                    EntityApp.logger.log("Job", coroutineContext[Job].toString())
                    cancel()
                }
            }
        }
        EntityApp.logger.log("--apiCall--errno:${response.errno},msg:${response.errmsg}")
        return response

    } catch (e: Throwable) {
        // Cancellation is rethrown rather than converted, so a cancelled scope is not reported to
        // the caller as a network error.
        if (e is CancellationException) throw e
        EntityApp.logNetError(e)
        // Any other failure, network or parsing, becomes an error ResponseResult built from the
        // throwable.
        return EntityApp.ApiException.Companion.fromThrowable(e).toResponse()
    }
}
