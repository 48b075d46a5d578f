/*
 * Requests the relationship for a single TIM UID and applies the same errno-driven handling as the
 * batch call. The response updates ServerTimeSync when it carries a positive time. Errno 200021
 * posts the verification sticky event. Codes 10131 and 10137 go to relogin handling, as does 10132
 * when no rid is present. Both of those paths cancel the receiver scope. Any other errno returns
 * the result untouched, and non-cancellation exceptions come back as an error ResponseResult.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import app.log.AppLogger
import api.client.LivingApiModule
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.bean.UserRelationShip
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.session.ErrFlow
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

suspend fun CoroutineScope.relationShipGetApiCall(timUid: String): ResponseResult<UserRelationShip> {
    try {
        val res = LivingApiModule.livingApi
            .getUserRelationShip(timUid)
        if (!res.isSuccess) {
            EntityApp.logErrno(res.errno, res.errmsg)
        }
        // For example, time 0 or null leaves the synced clock unchanged.
        val serverTime = res.time ?: 0L
        if (serverTime > 0) {
            ServerTimeSync.sync(serverTime)
        }
        when (res.errno) {
            // The event is posted on Main before cancel(), so the event still goes out even though
            // the scope is then cancelled.
            200021 -> {
                withContext(Dispatchers.Main) {
                    EntityApp.logger.log("Login", res.errno)
                    StickyLiveDataRegistry.getStickyLiveData<Any>("cp_event_user_verified")
                        .postSticky("cp_event_user_verified")
                }
                Log.d("Job", coroutineContext[Job].toString())
                cancel()
                return logApiCallResult(res)
            }

            // No body here, so these codes continue to the relogin steps after the when.
            10131, 10137 -> {}
            // A 10132 response still counts as usable when its data carries a non-empty rid as a
            // UserInfo; otherwise it is treated like 10131.
            10132 -> {
                // 检查rid是否存在
                val userInfo = res.data as? UserInfo
                val rid = userInfo?.rid
                if (!rid.isNullOrEmpty()) {
                    return logApiCallResult(res)
                }
            }

            else -> return logApiCallResult(res)
        }
        AppLogger.log(
            "EntityApp",
            "need relogin ${res.errno}, ${res.errmsg}"
        )
        // Reports the response to ErrFlow before the toast, and both happen before the scope is
        // cancelled.
        ErrFlow.onErrMessage2(res)
        withContext(Dispatchers.Main) {
            val errMsg = res.errmsg
            if (!errMsg.isNullOrEmpty()) {
                EntityApp.logger.log("showToast content:${res.errmsg}")
                val context = AppContext.getContext()
                ToastHelper.showShortToast(context, errMsg)
            }
        }
        EntityApp.logger.log("Job", coroutineContext[Job].toString())
        // Cancels the receiver scope, not just this call, so sibling work in the caller's scope is
        // cancelled too.
        cancel()

        return logApiCallResult(res)
    } catch (throwable: Throwable) {
        // Cancellation must not be converted into a ResponseResult, or callers would not see the
        // scope stop.
        if (throwable is CancellationException) throw throwable
        EntityApp.logNetError(throwable)
        return EntityApp.ApiException.from(throwable).toResponse()
    }
}

/**
 * Private to this file, so it does not clash with the same-named helper in the batch call's file.
 */
private fun <T> logApiCallResult(result: ResponseResult<T>): ResponseResult<T> {
    EntityApp.logger.log("--apiCall--errno:${result.errno},msg:${result.errmsg}")
    return result
}
