/*
 * Wraps the remote-list fetch for a coroutine caller. It runs the request, logs failing codes and
 * syncs the server clock, then returns the server's result unchanged. A few error codes also cause
 * app-wide side effects and cancel the caller's scope: 200021 posts a sticky event on the main
 * thread, while the relogin codes go to the error flow and may show a toast. Any thrown error
 * other than cancellation is turned into an error ResponseResult instead of propagating.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ExpressionEntity
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException

suspend fun CoroutineScope.getRemoteListApiCall(isAnchor: Int?): ResponseResult<ExpressionEntity> {
    return try {
        val apiResult = LivingApiModule.instance.livingApi.fetchRemoteList(isAnchor)
        if (!apiResult.isSuccess) {
            EntityApp.instance.logErrno(apiResult.errno, apiResult.errmsg)
        }
        // Only a positive timestamp is synced, so a null or 0 time leaves the clock alone.
        apiResult.time?.let { ts -> if (ts > 0) ServerTimeSync.sync(ts) }
        val errno = apiResult.errno
        // This is a safe cast: when data is not a UserInfo, rid is null and ridIsNull is true. For
        // example, errno 10132 with non-UserInfo data takes the relogin branch.
        val data = apiResult.data as? UserInfo
        val rid = data?.rid
        val ridIsNull = rid.isNullOrEmpty()
        if (errno == 200021) {
            // Notify listeners that the user has been verified, then cancel the calling scope
            withContext(Dispatchers.Main) {
                EntityApp.instance.logger.log("Login", apiResult.errno)
                StickyLiveDataRegistry
                    .getStickyLiveData<Any>("cp_event_user_verified")
                    .postSticky("cp_event_user_verified")
            }
            Log.d("Job", this.coroutineContext[Job].toString())
            // cancel() marks the scope cancelled without throwing, so execution continues to the
            // log and return below. The next suspension in that scope throws
            // CancellationException.
            this.cancel()
        } else if (errno == 10131 || errno == 10137 || (errno == 10132 && ridIsNull)) {
            // Errors that require the user to log in again
            AppLogger.log("EntityApp", "need relogin $errno, ${apiResult.errmsg}")
            // The error flow receives the whole result before any toast is shown.
            ErrFlow.instance.onErrMessage2(apiResult)
            withContext(Dispatchers.Main) {
                val toastContent = apiResult.errmsg
                if (!toastContent.isNullOrEmpty()) {
                    EntityApp.instance.logger.log(
                        "showToast content:${apiResult.errmsg}"
                    )
                    ToastHelper.showShortToast(
                        AppContext.getContext(),
                        toastContent
                    )
                }
            }
            EntityApp.instance.logger.log("Job", this.coroutineContext[Job].toString())
            this.cancel()
        }
        EntityApp.instance.logger.log("--apiCall--errno:${apiResult.errno},msg:${apiResult.errmsg}")
        apiResult
    } catch (e: Throwable) {
        // Rethrowing lets cancellation propagate instead of being reported as a network error.
        // This includes the exception withContext raises when the scope is already cancelled.
        if (e is CancellationException) throw e
        EntityApp.instance.logNetError(e)
        val te = EntityApp.ApiException.from(e)
        // The error response is typed to match the success result, so callers handle both the same
        // way.
        te.toResponse<ExpressionEntity>()
    }
}
