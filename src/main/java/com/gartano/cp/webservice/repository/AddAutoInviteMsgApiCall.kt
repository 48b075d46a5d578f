/*
 * Calls the addAutoInviteMsg endpoint and post-processes the response before returning it. It logs
 * the errno of failed responses and resyncs the clock from a positive server time. For errno
 * 200021 or the relogin codes it runs main-thread side effects and then cancels the receiver
 * scope. Thrown errors become an error ResponseResult, while cancellation is rethrown.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import app.log.AppLogger
import app.session.ErrFlow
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
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

suspend fun CoroutineScope.addAutoInviteMsgApiCall(params: LivingApi.MsgContentParams): ResponseResult<Unit> {
    val result: ResponseResult<Unit>
    try {
        result = LivingApiModule.livingApi.addAutoInviteMsg(params)
        if (!result.isSuccess()) {
            EntityApp.logErrno(result.errno,result.errmsg)
        }
        // A missing time counts as 0, so only a positive server timestamp reaches ServerTimeSync.
        val serverTime = result.time ?: 0L
        if (serverTime > 0) {
            ServerTimeSync.sync(serverTime)
        }
        // 200021: notify listeners that the user has been verified, then stop this scope
        if(result.errno == 200021){
            withContext(Dispatchers.Main) {
                EntityApp.logger.log("Login",result.errno)
                StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified").postSticky("cp_event_user_verified")
            }
            Log.d("Job","${coroutineContext[Job]}")
            // cancel() only marks the receiver scope as cancelled and does not throw, so this call
            // still logs and returns result. Later suspending calls in that scope end with
            // CancellationException.
            cancel()
        }else{
            // session errors that require logging in again
            val needLogin = result.errno == 10131
                    || result.errno == 10137
                    || (result.errno == 10132 && (result.data as? UserInfo)?.rid.isNullOrEmpty())
            // Errno 10132 needs a second condition. If data is a UserInfo with rid "u1", it is not
            // treated as a relogin. A null or empty rid, or data of another type, is treated as
            // one.
            if (needLogin) {
                AppLogger.log(
                    "EntityApp",
                    "need relogin " + result.errno + ", " + result.errmsg
                )
                ErrFlow.onErrMessage2(result)
                withContext(Dispatchers.Main) {
                    if (!result.errmsg.isNullOrEmpty()) {
                        EntityApp.logger.log("showToast content:"+result.errmsg)
                        ToastHelper.showShortToast(AppContext.getContext(), result.errmsg!!)
                    }
                }
                EntityApp.logger.log("Job","${coroutineContext[Job]}")
                cancel()
            }
        }
    } catch (t: Throwable) {
        // Cancellation is rethrown rather than turned into an error response, including when
        // withContext fails after the scope is cancelled.
        if (t is CancellationException) throw t
        EntityApp.logNetError(t)
        return EntityApp.ApiException.fromThrowable(t).toResponse()
    }
    EntityApp.logger.log("--apiCall--errno:" + result.errno + ",msg:" + result.errmsg)
    return result
}
