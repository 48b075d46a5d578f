/*
 * Asks the server how long the given user id has been followed, and handles the response before
 * returning it. Non-success codes are logged, and a positive server time updates the shared clock.
 * Two groups of codes do work on the main thread and then cancel the calling scope. Exceptions
 * other than cancellation are converted into an error response, so callers read errno and errmsg
 * instead of catching.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper
import app.log.AppLogger
import app.session.ErrFlow
import api.client.LivingApiModule
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.api.LivingApi
import com.gartano.cp.webservice.bean.FollowingDurationBean
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException

/**
 * 【由用户id获取关注时长】
 */
suspend fun CoroutineScope.getFollowingDurationApiCall(
    uid: String,
): ResponseResult<FollowingDurationBean> {
    return try {
        LivingApiModule.getLivingApi().getFollowingDuration(LivingApi.GetUserParam(uid)).apply {
            if (!isSuccess) {
                EntityApp.logErrno(errno, errmsg)
            }
            // With time = null, serverTime is 0 and no sync happens; only values above 0 are
            // applied.
            val serverTime = time ?: 0L
            if (serverTime > 0) {
                ServerTimeSync.update(serverTime)
            }

            when (errno) {
                200021 -> {
                    // The log and the sticky post run on the main thread before this coroutine
                    // resumes on its own dispatcher.
                    withContext(Dispatchers.Main) {
                        // 登录验证通过，发布事件
                        EntityApp.logger.log("Login",errno)
                        StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified").postSticky("cp_event_user_verified")
                    }
                    Log.d("Job",coroutineContext[Job].toString())
                    cancel()
                }

                else -> {
                    // A failed as? cast yields null, which isNullOrEmpty treats as empty, so errno
                    // 10132 enters here unless data is a UserInfo carrying a rid.
                    if (errno == 10131 || errno == 10137 || (errno == 10132 && (data as? UserInfo)?.rid.isNullOrEmpty())) {
                        AppLogger.log("EntityApp", "need relogin $errno, $errmsg")
                        ErrFlow.onErrMessage2(this)
                        withContext(Dispatchers.Main) {
                            if (!errmsg.isNullOrEmpty()) {
                                EntityApp.logger.log("showToast content:${errmsg}")
                                ToastHelper.showShortToast(AppContext.getContext(), errmsg!!)
                            }
                        }
                        EntityApp.logger.log("Job",coroutineContext[Job].toString())
                        // After this the scope is cancelled, yet the response is still returned.
                        // The caller's next suspension point will throw.
                        cancel()
                    }
                }
            }
        }
    } catch (e: Throwable) {
        // Passing CancellationException on keeps structured cancellation working.
        if (e is CancellationException) throw e
        EntityApp.logNetError(e)
        return EntityApp.ApiException.fromThrowable(e).toResponse()
    }.apply {
        // This is skipped on the exception path, because the catch returns directly.
        EntityApp.logger.log("--apiCall--errno:${errno},msg:$errmsg")
    }
}
