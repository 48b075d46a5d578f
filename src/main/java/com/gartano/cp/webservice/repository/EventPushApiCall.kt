/*
 * Sends an event push request and returns its typed response. A non-success errno is logged, and a
 * positive server time is passed to ServerTimeSync. Errno 200021 posts a sticky event on the main
 * thread. 10131, 10137 and some 10132 responses are reported to ErrFlow and toasted. Both of those
 * branches cancel the receiver scope but still return the result. Any thrown failure becomes a
 * response built from EntityApp.ApiException.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.api.LivingApi
import com.gartano.cp.webservice.bean.EventPushResultBean
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.CoroutineScope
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
 * 推送事件，按 EntityApp.apiCall 的方式处理返回结果与异常。
 */
internal suspend fun CoroutineScope.eventPushApiCall(
    eventPushParam: LivingApi.EventPushParam
): ResponseResult<EventPushResultBean?> {
    // Any Throwable but a cancellation is logged and turned into a response here.
    return try {
        val result =
            LivingApiModule.livingApi.eventPush(eventPushParam)
        if (!result.isSuccess()) {
            EntityApp.logErrno(result.errno, result.errmsg)
        }
        // A null time becomes 0 and is skipped, so only positive values reach ServerTimeSync.
        val serverTime = result.time ?: 0L
        if (serverTime > 0L) ServerTimeSync.setServerTime(serverTime)
        when {
            result.errno == 200021 -> {
                // 在主线程发送用户已验证事件
                withContext(Dispatchers.Main) {
                    EntityApp.logger.log("Login", result.errno)
                    StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
                        .postSticky("cp_event_user_verified")
                }
                Log.d("Job", this.coroutineContext[Job].toString())
                this.cancel()
            }

            // If data is not a UserInfo, the cast gives null, and 10132 counts as relogin just as
            // when rid is null or empty. Only a UserInfo with a non-empty rid escapes.
            result.errno == 10131 || result.errno == 10137 || (result.errno == 10132 && (result.data as? UserInfo)?.rid.isNullOrEmpty()) -> {
                // 需要重新登录：上报结果，并在主线程提示 errmsg
                AppLogger.log("EntityApp", "need relogin ${result.errno}, ${result.errmsg}")
                ErrFlow.onErrMessage2(result)
                withContext(Dispatchers.Main) {
                    val content = result.errmsg
                    // A null or empty errmsg shows no toast, though the result is still reported
                    // to ErrFlow.
                    if (!content.isNullOrEmpty()) {
                        EntityApp.logger.log("showToast content:$content")
                        ToastHelper.showShortToast(AppContext.getContext(), content)
                    }
                }
                EntityApp.logger.log("Job", this.coroutineContext[Job].toString())
                // cancel() does not throw here, so execution falls through to the log and return
                // below.
                this.cancel()
            }
        }
        // Runs for every response, including those whose branch has just cancelled the scope.
        EntityApp.logger.log("--apiCall--errno:${result.errno},msg:${result.errmsg}")
        result
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        EntityApp.logNetError(e)
        EntityApp.ApiException.from(e).toResponse()
    }
}
