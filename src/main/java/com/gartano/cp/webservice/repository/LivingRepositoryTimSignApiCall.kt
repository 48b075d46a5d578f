/*
 * Requests the TIM signature on the IO dispatcher and runs the same response handling as the
 * room-list call. Failed results are logged, a positive server time is synced, errno 200021 posts
 * a verification event on the main thread, and relogin errnos notify ErrFlow and toast the
 * message. Each normal return is logged by finishApiCall, and non-cancellation throwables are
 * converted into an error response.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.TimEntity
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.log.AppLogger
import api.client.LivingApiModule
import app.session.ErrFlow
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

/**
 * Writes one trace line with the errno and message, and passes the result back as is.
 */
private fun <T> finishApiCall(result: ResponseResult<T>): ResponseResult<T> {
    EntityApp.instance.logger.log("--apiCall--errno:${result.errno},msg:${result.errmsg}")
    return result
}
suspend fun timSignApiCall(): ResponseResult<TimEntity> {
    return withContext(Dispatchers.IO) {
        try {
            val result = LivingApiModule.instance.getLivingApi().getTimSign()
            if (!result.isSuccess) {
                EntityApp.instance.logErrno(result.errno, result.errmsg)
            }

            //将服务器时间同步
            val serverTime = result.time ?: 0L
            // Only a positive time is synced; a missing time becomes 0 here and is ignored.
            if (serverTime > 0L) {
                ServerTimeSync.sync(serverTime)
            }

            //通知用户验证事件
            if (result.errno == 200021) {
                withContext(Dispatchers.Main) {
                    EntityApp.instance.logger.log("Login", result.errno)
                    StickyLiveDataRegistry.getStickyLiveData<String>("cp_event_user_verified").postSticky("cp_event_user_verified")
                }
                Log.d("Job", coroutineContext[Job].toString())
                // Cancels the Job of the enclosing withContext block, then still logs and returns
                // the result.
                cancel()
                return@withContext finishApiCall(result)
            }

            //检查是否需要重新登录等
            val needRelogin = when (result.errno) {
                10131, 10137 -> {
                    true
                }
                // Relogin for 10132 only when rid is null or empty; if data is not a UserInfo, the
                // safe cast gives null and the check is true.
                10132 -> {
                    (result.data as? UserInfo)?.rid.isNullOrEmpty()
                }
                else -> {
                    // Any errno not listed above, including success, leaves early with no relogin
                    // steps.
                    return@withContext finishApiCall(result)
                }
            }
            if (needRelogin) {
                AppLogger.log("EntityApp", "need relogin ${result.errno}, ${result.errmsg}")
                ErrFlow.instance.onErrMessage2(result)
                //提示出错信息
                withContext(Dispatchers.Main) {
                    val content = result.errmsg
                    if (!content.isNullOrEmpty()) {
                        EntityApp.instance.logger.log("showToast content:${result.errmsg}")
                        ToastHelper.showShortToast(AppContext.getContext(), content)
                    }
                }

                EntityApp.instance.logger.log("Job", coroutineContext[Job].toString())
                cancel()
            }
            finishApiCall(result)
        } catch (t: Throwable) {
            // Cancellation propagates unchanged; only other throwables are logged and mapped to a
            // response.
            if (t is CancellationException) throw t
            EntityApp.instance.logNetError(t)
            EntityApp.ApiException.from(t).toResponse()
        }
    }
}
