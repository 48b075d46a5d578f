/*
 * Fetches the user's own room list on the IO dispatcher and post-processes the response before
 * returning it. The result passes, in order, through error logging, server clock sync, an errno
 * 200021 check that posts a verification event, and a relogin check that notifies ErrFlow and
 * shows a toast. Normal exits all go through finishApiCall, and thrown errors other than
 * cancellation become an error response.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.RoomListEntity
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
 * Logs the errno and message, then returns the result unchanged.
 */
private fun <T> finishApiCall(result: ResponseResult<T>): ResponseResult<T> {
    EntityApp.instance.logger.log("--apiCall--errno:${result.errno},msg:${result.errmsg}")
    return result
}

suspend fun selfRoomListApiCall(): ResponseResult<RoomListEntity> {
    return withContext(Dispatchers.IO) {
        try {
            val result = LivingApiModule.instance.getLivingApi().getSelfRoomList()
            if (!result.isSuccess) {
                EntityApp.instance.logErrno(result.errno, result.errmsg)
            }

            //将服务器时间同步
            val serverTime = result.time ?: 0L
            // A null time falls back to 0 and is skipped, so only a positive server time reaches
            // the sync.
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
                // cancel() cancels the Job of this withContext scope, but the result is still
                // passed to finishApiCall and returned.
                cancel()
                return@withContext finishApiCall(result)
            }

            //检查是否需要重新登录等
            val needRelogin = when (result.errno) {
                10131, 10137 -> {
                    true
                }
                // For 10132, relogin is needed unless data is a UserInfo with a non-empty rid;
                // data of another type casts to null, giving true.
                10132 -> {
                    (result.data as? UserInfo)?.rid.isNullOrEmpty()
                }
                else -> {
                    // Every other errno, success included, returns here and skips the relogin
                    // handling.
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
            // Cancellation is rethrown so it reaches the caller instead of being turned into an
            // error response like other throwables.
            if (t is CancellationException) throw t
            EntityApp.instance.logNetError(t)
            EntityApp.ApiException.from(t).toResponse()
        }
    }
}
