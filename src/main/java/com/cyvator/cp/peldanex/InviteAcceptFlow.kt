/*
 * Accepts an invite when an id is given, then confirms it for the user, and posts the confirm
 * result to the view model as a simple result event. Each request goes through apiCall. apiCall
 * runs the request on the IO dispatcher, logs failed errnos and syncs server time. For some error
 * codes it posts a sticky event or shows a toast, then cancels. Thrown errors other than
 * cancellation come back as an error result, so a failed accept does not stop the confirm step.
 */
package com.cyvator.cp.peldanex

import android.util.Log
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.bean.asSimple
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.log.AppLogger
import app.session.ErrFlow
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

internal suspend fun inviteAcceptFlow(
    inviteId: String?,
    model: PeldaNexViewModel,
    userId: String
) {
    // 1. 接受邀请
    if (inviteId != null) {
        // The accept result is ignored; only a cancellation from apiCall keeps the confirm step
        // from running.
        apiCall {
            model.livingApi.acceptInvite(inviteId)
        }
    }

    // 2. 确认
    apiCall {
        model.livingApi.confirmInvite(userId)
    }.also {
        // Runs for any returned result, including one built from a caught exception.
        model.postResult(SimpleResultEvent(it.asSimple("确认邀请成功")))
    }
}

// 在 IO 线程请求接口，处理特定错误码（失败时取消当前作用域），异常时转换为错误结果
private suspend inline fun <T> apiCall(
    crossinline block: suspend () -> ResponseResult<T>
): ResponseResult<T> {
    EntityApp.instance.logger.log("--apiCall--")
    return withContext(Dispatchers.IO) {
        try {
            val res = block()
            if (!res.isSuccess) EntityApp.instance.logErrno(res.errno, res.errmsg)
            // A missing time counts as 0, so only a positive server timestamp is synced.
            val time = res.time ?: 0L
            if (time > 0L) ServerTimeSync.sync(time)

            // 处理特定错误码
            if (res.errno == 200021) {
                // The sticky event is posted on the main thread before the scope is cancelled.
                withContext(Dispatchers.Main) {
                    EntityApp.instance.logger.log("Login", res.errno)
                    StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
                        .postSticky("cp_event_user_verified")
                }
                Log.d("Job", coroutineContext[Job].toString())
                // cancel() does not throw here, so the log line below still runs. withContext then
                // ends with a CancellationException instead of returning res.
                cancel()
            } else if (res.errno == 10131 || res.errno == 10137 ||
                (res.errno == 10132 && (res.data as? UserInfo)?.rid.isNullOrEmpty())
            ) {
                // Reached for 10131 and 10137. It is also reached for 10132 when data is not a
                // UserInfo or its rid is null or empty.
                AppLogger.log("EntityApp", "need relogin ${res.errno}, ${res.errmsg}")
                ErrFlow.instance.onErrMessage2(res)
                withContext(Dispatchers.Main) {
                    if (!res.errmsg.isNullOrEmpty()) {
                        EntityApp.instance.logger.log("showToast content:" + res.errmsg)
                        // The toast is shown on Main, and the non-empty check above makes the !!
                        // hold.
                        ToastHelper.showShortToast(AppContext.getContext(), res.errmsg!!)
                    }
                }
                EntityApp.instance.logger.log("Job", coroutineContext[Job].toString())
                cancel()
            }
            EntityApp.instance.logger.log("--apiCall--errno:${res.errno},msg:${res.errmsg}")
            res
        } catch (e: Throwable) {
            // Rethrown so that cancellation is never turned into an error response.
            if (e is CancellationException) throw e
            EntityApp.instance.onApiException(e)
            // Any other failure becomes a response, so callers get a result instead of an
            // exception.
            EntityApp.ApiException.from(e).toResponse()
        }
    }
}
