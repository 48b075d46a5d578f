/*
 * Calls the service to delete one game's tags and returns its result, first running side effects
 * shared with the other API calls. A failed result is logged, a positive server time is synced,
 * and two groups of errno values post an event or show a toast before cancelling the receiver
 * scope. Other failures during the call or the handling become an error response through
 * ApiException, while cancellation propagates to the caller.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import app.log.AppLogger
import app.session.ErrFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

/**
 * 删除游戏标签
 */
suspend fun CoroutineScope.delGameTagsApiCall(gameId: String): ResponseResult<Unit> {
    // Any other throwable from the call or the handling below is caught and returned as an
    // error response; only a cancellation is rethrown.
    val response = try {
        //调用服务
        LivingApiModule.livingApi.delGameTags(gameId).apply {
            //如果没有成功，记录日志，输入errno，errmsg
            if (!this.isSuccess) {
                EntityApp.logErrno(errno, errmsg)
            }
            //同步服务器时间
            val serverTs = time ?: 0L
            // A null time becomes 0, so a missing, zero or negative timestamp never reaches
            // ServerTimeSync.
            if (serverTs > 0L) {
                ServerTimeSync.sync(serverTs)
            }
            when {
                // The when stops at its first match, so 200021 is handled before the relogin
                // codes. Any other errno gets no extra handling here.
                errno == 200021 -> {
                    //在主线程中发送user_verified的消息
                    withContext(Dispatchers.Main) {
                        EntityApp.logger.log("Login", errno)
                        StickyLiveDataRegistry.stickLiveData("cp_event_user_verified")
                            .postSticky("cp_event_user_verified")
                    }
                    Log.d("Job", coroutineContext[Job].toString())
                    //取消当前作用域的协程
                    cancel()
                }
                //需要重新登录；10132 只在用户资料缺少 rid 时处理
                errno == 10131 || errno == 10137 ||
                    errno == 10132 && (data as? UserInfo)?.rid.isNullOrEmpty()
                -> {
                    // Because && binds tighter than ||, 10131 and 10137 always match. 10132
                    // matches only when data is not a UserInfo or its rid is null or empty; for
                    // example, a UserInfo with rid "" matches.
                    val errMsg = errmsg
                    AppLogger.write("EntityApp", "need relogin ${errno}, ${errMsg}")
                    ErrFlow.onErrMessage2(this)
                    withContext(Dispatchers.Main) {
                        // The toast is skipped for a null or empty message, but the relogin
                        // handling still runs.
                        if (!errMsg.isNullOrEmpty()) {
                            EntityApp.logger.log("showToast content:${errMsg}")
                            ToastHelper.showShortToast(AppContext.getContext(), errMsg)
                        }
                    }
                    EntityApp.logger.log("Job", coroutineContext[Job].toString())
                    // With no Job in the scope, cancel throws IllegalStateException, which the
                    // catch below turns into an error response. With a Job, cancel does not throw
                    // here.
                    cancel()
                }
            }
        }
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        EntityApp.logNetError(t)
        //产生ApiException,ApiException的toResponse方法！
        val ae = EntityApp.ApiException.from(t)
        return ae.toResponse()
    }
    //如果正常执行了，就会产生response，response有errmsg和errno
    val errno = response.errno
    val errmsg = response.errmsg
    EntityApp.logger.log("--apiCall--errno:${errno},msg:${errmsg}")
    return response
}
