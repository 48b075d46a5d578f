/*
 * Uploads a background image for a room through the living API's c0 call and handles the response
 * the same way as the album call. A positive server time is synced. Errno 200021 logs and posts
 * the cp_event_user_verified sticky event on the main dispatcher. The relogin codes log, report to
 * ErrFlow, toast a non-empty message and cancel the receiver scope. The response is still returned
 * after cancel(), because that call does not throw. Throwables other than CancellationException
 * become an error response.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.Background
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

/**
 * 保存背景图apiCall
 * @param image
 * @param roomid
 * @return ResponseResult<Background>
 */
suspend fun CoroutineScope.saveBackgroundApiCall(image:String,roomid:String): ResponseResult<Background> {
    try {
        LivingApiModule.livingApi.c0(image, roomid).also {
            if (!it.isSuccess) {
                EntityApp.ins.logErrno(it.errno, it.errmsg)
            }

            // A null or non-positive time leaves ServerTimeSync untouched.
            val serverTime = it.time ?: 0L
            if (serverTime > 0L) {
                ServerTimeSync.syncTime(serverTime)
            }


            when {
                it.errno == 200021 -> {
                    withContext(Dispatchers.Main) {
                        EntityApp.ins.logger.log("Login", it.errno)
                        // This is the same log and event post as searchLogin, written inline here
                        // instead of calling it.
                        StickyLiveDataRegistry
                            .getStickyLiveData("cp_event_user_verified")
                            .postSticky("cp_event_user_verified")
                    }
                    Log.d("Job", "${coroutineContext[Job]}")
                    cancel()
                }
                // 10132 仅在未返回 rid 时需要重新登录
                it.errno == 10131 ||
                it.errno == 10137 ||
                (it.errno == 10132 && (it.data as? UserInfo)?.rid.isNullOrEmpty()) -> {
                    AppLogger.log(
                        "EntityApp",
                        "need relogin ${it.errno}, ${it.errmsg}"
                    )
                    // ErrFlow receives the response before the toast runs. The toast runs on the
                    // main dispatcher and is skipped when errmsg is null or empty.
                    ErrFlow.onErrMessage2(it)
                    withContext(Dispatchers.Main) {
                        val errorMsg = it.errmsg
                        if (!errorMsg.isNullOrEmpty()) {
                            EntityApp.ins.logger.log("showToast content:${it.errmsg}")
                            ToastHelper.showShortToast(AppContext.getContext(), errorMsg)
                        }
                    }
                    EntityApp.ins.logger.log("Job", "${coroutineContext[Job]}")
                    cancel()
                }
            }
            EntityApp.ins.logger.log("--apiCall--errno:${it.errno},msg:${it.errmsg}")
            return it
        }
    } catch (e: Throwable) {
        // Cancellation is checked inside the single Throwable catch and rethrown, so it keeps
        // propagating instead of becoming an error response.
        if (e is CancellationException) throw e
        EntityApp.ins.logNetError(e)
        // Any other throwable becomes an error response rather than propagating.
        return EntityApp.ApiException.fromThrowable(e).toResponse()
    }
}
