/*
 * Calls the edit-auto-invite-message endpoint and returns its response, with side effects along
 * the way: it logs a failed errno, syncs the server clock and reacts to specific errno codes. For
 * 200021 it posts a sticky event on the main thread. For the relogin codes it reports the result
 * to ErrFlow and toasts errmsg. Both of those branches then cancel the receiver scope. Failures
 * other than cancellation come back as a response instead of an exception.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.api.LivingApi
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
 * 编辑自动邀请消息，按 EntityApp.apiCall 的方式处理返回结果与异常。
 */
internal suspend fun CoroutineScope.editAutoInviteMsgApiCall(
    params: LivingApi.MsgContentParams
): ResponseResult<Unit> {
    return try {
        val result =
            LivingApiModule.livingApi.editAutoInviteMsg(params)
        if (!result.isSuccess()) {
            EntityApp.logErrno(result.errno, result.errmsg)
        }
        // A missing time is read as 0, so only a positive server time updates ServerTimeSync, and
        // this happens before any branch that cancels the scope.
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

            // Here data is Unit, so the UserInfo cast always yields null, and errno 10132 always
            // takes this branch, just like 10131 and 10137.
            result.errno == 10131 || result.errno == 10137 || (result.errno == 10132 && (result.data as? UserInfo)?.rid.isNullOrEmpty()) -> {
                // 需要重新登录：上报结果，并在主线程提示 errmsg
                AppLogger.log("EntityApp", "need relogin ${result.errno}, ${result.errmsg}")
                ErrFlow.onErrMessage2(result)
                withContext(Dispatchers.Main) {
                    val content = result.errmsg
                    if (!content.isNullOrEmpty()) {
                        EntityApp.logger.log("showToast content:$content")
                        ToastHelper.showShortToast(AppContext.getContext(), content)
                    }
                }
                EntityApp.logger.log("Job", this.coroutineContext[Job].toString())
                // Cancellation is cooperative: the log and return below still run, and work in the
                // scope stops at its next suspension point.
                this.cancel()
            }
        }
        EntityApp.logger.log("--apiCall--errno:${result.errno},msg:${result.errmsg}")
        result
    } catch (e: Throwable) {
        // Rethrown so that cancelling the scope is not reported as a network error.
        if (e is CancellationException) throw e
        EntityApp.logNetError(e)
        EntityApp.ApiException.from(e).toResponse()
    }
}
