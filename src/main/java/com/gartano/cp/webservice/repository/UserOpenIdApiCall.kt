/*
 * Requests the user's open id through openApi.fetchUserOpenId and returns the reply after handling
 * the same server codes as the log-upload call. Server time in the reply adjusts ServerTimeSync.
 * Code 200021 posts a sticky verification event on the main thread. Relogin codes notify ErrFlow,
 * toast the message and cancel the receiver scope. Thrown errors other than cancellation are
 * logged and converted into an error response.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.OpenApiModule
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.api.OpenApi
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
 * 用户认证接口专用扩展函数
 */
internal suspend fun CoroutineScope.userOpenIdApiCall(param: OpenApi.UserOpenIdParam):
        ResponseResult<OpenApi.UserOpenIdResult> =
    try {
        val result = OpenApiModule.openApi.fetchUserOpenId(param)
        if (!result.isSuccess) {
            EntityApp.instance.logErrno(result.errno, result.errmsg)
        }
        val time: Long = (result.time ?: 0L)
        if (time > 0) {
            ServerTimeSync.updateOffset(time)
        }
        when (result.errno) {
            200021 -> {
                // The LiveData post and the toast below run on the main dispatcher, while the rest
                // of the call stays on the caller's context.
                withContext(Dispatchers.Main){
                    EntityApp.instance.logger.log("Login", result.errno)
                    StickyLiveDataRegistry.getStickyLiveData<String>("cp_event_user_verified")
                        .postSticky("cp_event_user_verified")
                }
                Log.d("Job", coroutineContext[Job].toString())
                cancel()
            }

            else -> {
                // The relogin branch always runs for 10131 or 10137. For 10132 it runs only when
                // rid is null or empty, which includes data that is not a UserInfo.
                val rid = (result.data as? UserInfo)?.rid

                if (result.errno == 10131||
                    result.errno == 10137|| (result.errno == 10132 && rid.isNullOrEmpty()) ) {
                    AppLogger.log("EntityApp", "need relogin ${result.errno}, ${result.errmsg}")
                    ErrFlow.instance.onErrMessage2(result)


                    withContext(Dispatchers.Main) {
                        // The !! below relies on this non-empty check.
                        if (!result.errmsg.isNullOrEmpty()) {
                            EntityApp.instance.logger.log("showToast content:${result.errmsg}")
                            ToastHelper.showShortToast(
                                AppContext.getContext(),
                                result.errmsg!!
                            )
                        }
                    }
                    EntityApp.instance.logger.log("Job", coroutineContext[Job].toString())
                    // The scope is cancelled, but result is still returned and logged by also.
                    cancel()
                }

            }

        }

        result

    } catch (e: Throwable) {
        // Cancellation is rethrown before any error logging so that it propagates unchanged.
        if (e is CancellationException) throw e
        EntityApp.instance.logNetError(e)
        // 异常时返回错误响应
        val apiException = EntityApp.ApiException.fromThrowable(e)
        // Returning here skips the also logging, so failed calls are recorded only through
        // logNetError.
        return apiException.toResponse()
    }.also {
        EntityApp.instance.logger.log("--apiCall--errno:${it.errno},msg:${it.errmsg}")
    }
