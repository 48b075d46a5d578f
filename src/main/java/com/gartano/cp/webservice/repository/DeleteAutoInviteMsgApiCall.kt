/*
 * Calls the service to delete the auto invite message with the given id and returns the result. A
 * failed result is logged and a positive server time is synced. Errno 200021 or the relogin codes
 * trigger an event or a toast followed by cancelling the receiver scope. Thrown errors other than
 * cancellation are logged and returned as an error response.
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
 * 删除自动邀请消息
 */
suspend fun CoroutineScope.deleteAutoInviteMsgApiCall(id: Int): ResponseResult<Unit> {
    val response = try {
        //调用服务
        LivingApiModule.livingApi.deleteAutoInviteMsg(id).apply {
            //如果没有成功，记录日志，输入errno，errmsg
            if (!this.isSuccess) {
                EntityApp.logErrno(errno, errmsg)
            }
            //同步服务器时间
            val serverTs = time ?: 0L
            // A missing time is read as 0, so only a positive value is synced.
            if (serverTs > 0L) {
                ServerTimeSync.sync(serverTs)
            }
            when {
                // The first matching branch wins, so 200021 is checked ahead of the relogin codes.
                // Other errno values pass through untouched.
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
                    // && groups before ||, so 10132 counts only when data is not a UserInfo with a
                    // non-empty rid. For example, a null data casts to null and matches.
                    val errMsg = errmsg
                    AppLogger.write("EntityApp", "need relogin ${errno}, ${errMsg}")
                    ErrFlow.onErrMessage2(this)
                    withContext(Dispatchers.Main) {
                        if (!errMsg.isNullOrEmpty()) {
                            EntityApp.logger.log("showToast content:${errMsg}")
                            ToastHelper.showShortToast(AppContext.getContext(), errMsg)
                        }
                    }
                    EntityApp.logger.log("Job", coroutineContext[Job].toString())
                    // cancel throws IllegalStateException if the scope lacks a Job, and that
                    // exception is converted by the catch.
                    cancel()
                }
            }
        }
    } catch (t: Throwable) {
        // Rethrowing lets a cancelled caller stop instead of receiving an error response.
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
