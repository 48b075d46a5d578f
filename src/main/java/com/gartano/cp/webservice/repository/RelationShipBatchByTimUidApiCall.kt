/*
 * Fetches relationship data for a batch of TIM UIDs and turns the server's errno into app-wide
 * side effects. The response is logged, its server time is passed to ServerTimeSync, and then its
 * errno picks one of three paths. The result can be returned as is. Errno 200021 posts the
 * verification event and cancels. Other listed codes run the relogin handling and cancel.
 * Cancelling targets the receiver scope, so the caller's other work in that scope stops. Failures
 * other than cancellation become an error ResponseResult instead of being thrown.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import app.log.AppLogger
import api.client.LivingApiModule
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.api.LivingApi
import com.gartano.cp.webservice.bean.RelationShipListBean
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.session.ErrFlow
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

suspend fun CoroutineScope.relationShipBatchByTimUidApiCall(timUIDs: List<String>): ResponseResult<RelationShipListBean> {
    try {
        val res = LivingApiModule.livingApi
            .getRelationShipBatch(LivingApi.TimUIDsParams(timUIDs))
        if (!res.isSuccess) {
            EntityApp.logErrno(res.errno, res.errmsg)
        }
        // A null time becomes 0 and, like any non-positive value, skips the clock sync.
        val serverTime = res.time ?: 0L
        if (serverTime > 0) {
            ServerTimeSync.sync(serverTime)
        }
        when (res.errno) {
            // Posts the sticky event on the main thread, then cancels the receiver scope but still
            // hands the result back to this caller.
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

            // The empty branch lets both codes fall through to the relogin handling below.
            10131, 10137 -> {}
            // The result is returned directly only if the data casts to UserInfo with a non-empty
            // rid; a failed cast or an empty rid falls through to relogin.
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
        // Reached only for 10131, 10137, or 10132 without a rid.
        AppLogger.log(
            "EntityApp",
            "need relogin ${res.errno}, ${res.errmsg}"
        )
        ErrFlow.onErrMessage2(res)
        // The toast must run on the main thread; a null or empty errmsg shows nothing.
        withContext(Dispatchers.Main) {
            val errMsg = res.errmsg
            if (!errMsg.isNullOrEmpty()) {
                EntityApp.logger.log("showToast content:${res.errmsg}")
                val context = AppContext.getContext()
                ToastHelper.showShortToast(context, errMsg)
            }
        }
        EntityApp.logger.log("Job", coroutineContext[Job].toString())
        cancel()

        return logApiCallResult(res)
    } catch (throwable: Throwable) {
        // Cancellation is rethrown so it propagates instead of being reported as a network error.
        if (throwable is CancellationException) throw throwable
        EntityApp.logNetError(throwable)
        return EntityApp.ApiException.from(throwable).toResponse()
    }
}

/**
 * Logs errno and message, then returns the same object so a return statement can log in one
 * expression.
 */
private fun <T> logApiCallResult(result: ResponseResult<T>): ResponseResult<T> {
    EntityApp.logger.log("--apiCall--errno:${result.errno},msg:${result.errmsg}")
    return result
}
