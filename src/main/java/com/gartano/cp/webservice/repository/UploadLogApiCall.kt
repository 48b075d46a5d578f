/*
 * Uploads a log through livingApi.uploadLog and returns the server's ResponseResult after reacting
 * to its codes. A positive server time updates ServerTimeSync. Code 200021 posts a sticky
 * verification event. Codes 10131 or 10137, or 10132 without an rid, go to ErrFlow, show the
 * message as a toast and cancel the receiver scope. Any other error is turned into an error
 * response by EntityApp.ApiException, but cancellation is passed on.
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

/**
 * 带登录错误处理的API调用扩展函数
 * 需要在协程作用域内调用
 */
internal suspend fun CoroutineScope.uploadLogApiCall(url:String):ResponseResult<Unit> =
    try {
        val result = LivingApiModule.livingApi.uploadLog(url)
        if (!result.isSuccess) {
            EntityApp.instance.logErrno(result.errno, result.errmsg)
        }
        // A null time becomes 0, so only a positive server time moves the offset.
        val time: Long = (result.time ?: 0L)
        if (time > 0) {
            ServerTimeSync.updateOffset(time)
        }
        when (result.errno) {
            200021 -> {
                withContext(Dispatchers.Main){
                    EntityApp.instance.logger.log("Login", result.errno)
                    StickyLiveDataRegistry.getStickyLiveData<String>("cp_event_user_verified")
                        .postSticky("cp_event_user_verified")
                }
                Log.d("Job", coroutineContext[Job].toString())
                // cancel() marks the receiver scope's job as cancelled without throwing, so this
                // call still returns the result.
                cancel()
            }

            else -> {
                // rid is null when data is not a UserInfo; for example, 10132 with rid "abc" skips
                // the relogin branch and is returned unchanged.
                val rid = (result.data as? UserInfo)?.rid
                if (result.errno == 10131||
                    result.errno == 10137|| (result.errno == 10132 && rid.isNullOrEmpty()) ) {

                    AppLogger.log("EntityApp", "need relogin ${result.errno}, ${result.errmsg}")
                    ErrFlow.instance.onErrMessage2(result)

                    withContext(Dispatchers.Main) {
                        if (!result.errmsg.isNullOrEmpty()) {
                            EntityApp.instance.logger.log("showToast content:${result.errmsg}")
                            ToastHelper.showShortToast(
                                AppContext.getContext(),
                                result.errmsg!!
                            )
                        }
                    }
                    EntityApp.instance.logger.log("Job", coroutineContext[Job].toString())
                    cancel()
                }

            }

        }
        result
    } catch (e: Throwable) {
        // Rethrown so that cancellation, including the one from cancel() above, propagates instead
        // of becoming an error response.
        if (e is CancellationException) throw e
        EntityApp.instance.logNetError(e)
        val apiException = EntityApp.ApiException.fromThrowable(e)
        // This return exits the function, so the also logging runs only for results that came back
        // from the server.
        return apiException.toResponse()
    }.also {
        EntityApp.instance.logger.log("--apiCall--errno:${it.errno},msg:${it.errmsg}")
    }
