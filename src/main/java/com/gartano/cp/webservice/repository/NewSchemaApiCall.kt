/*
 * Loads the schema for a tab at a given position and applies the same response handling as the
 * other API calls here. Failing errnos are logged, and a positive server time updates
 * ServerTimeSync. Errno 200021 sends a sticky user-verified event from the main thread. Relogin
 * errnos (10131, 10137, and 10132 without rid) are logged, passed to ErrFlow, and have errmsg
 * toasted. Either branch cancels the calling scope, yet the response is still returned. Thrown
 * errors other than cancellation are converted into an error ResponseResult.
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
import com.gartano.cp.webservice.bean.feed.NewSchemaEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

suspend fun CoroutineScope.newSchemaApiCall(
    tabId: String,
    position: Int,
): ResponseResult<NewSchemaEntity> {
    try {
        // 场景1：200021 错误码不需要重新登录
        val response = LivingApiModule.instance.livingApi.getNewSchema(tabId,position)
        if (!response.isSuccess()) {
            EntityApp.instance.logErrno(response.errno, response.errmsg)
        }
        // With time null or 0 no sync happens; for example, a response whose time is 0 leaves the
        // local clock offset untouched.
        val serverTime = response.time ?: 0L
        if (serverTime > 0) {
            ServerTimeSync.sync(serverTime)
        }
        if (response.errno == 200021) {
            run {
                withContext(Dispatchers.Main) {
                    EntityApp.instance.logger.log("Login", response.errno)
                    StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
                        .postSticky("cp_event_user_verified")
                }
            }
            Log.d("Job", coroutineContext[Job].toString())
            // Only the receiver scope's Job is cancelled here; execution continues to the log and
            // return below, and cancellation surfaces at the caller's next suspension.
            cancel()
        } else {
            // 场景2：需要重新登录
            val uInfo = response.data as? UserInfo
            // rid is null unless data is a UserInfo, so 10132 alone then asks for relogin.
            val rid = uInfo?.rid

            // 10131、10137 需要重新登录；10132 仅在未返回 rid 时需要
            if (response.errno == 10131 || response.errno == 10137 || (response.errno == 10132 && rid.isNullOrEmpty())) {
                // Example: errno 10132 with rid "abc" bypasses relogin and is returned as is, but
                // 10132 with rid "" lands here, as do 10131 and 10137 regardless of rid.
                AppLogger.log(
                    "EntityApp",
                    "need relogin ${response.errno}, ${response.errmsg}"
                )
                // ErrFlow is notified before the toast and the cancel, still on the caller's
                // dispatcher.
                ErrFlow.instance.onErrMessage2(response)

                run {
                    // Switches to Main for the toast, which appears only when errmsg is present
                    // and not empty.
                    withContext(Dispatchers.Main) {
                        val errorMsg = response.errmsg
                        errorMsg?.let {
                            if (it.isEmpty().not()) {
                                EntityApp.instance.logger.log("showToast content:$it")
                                ToastHelper.showShortToast(
                                    AppContext.getContext(),
                                    it
                                )
                            }
                        }
                    }
                }


                EntityApp.instance.logger.log("Job", coroutineContext[Job].toString())
                cancel()
            }
        }
        EntityApp.instance.logger.log("--apiCall--errno:${response.errno},msg:${response.errmsg}")
        return response
    } catch (e: Throwable) {
        // Rethrowing keeps cancellation, including that caused by cancel() or a cancelled
        // withContext, from being swallowed as an error result.
        if (e is CancellationException) throw e
        EntityApp.instance.logNetError(e)
        // Every other failure is logged and wrapped by ApiException into a ResponseResult, so this
        // function never throws it to the caller.
        val exception = EntityApp.ApiException.fromThrowable(e)
        return exception.toResponse()
    }
}
