/*
 * Fetches the user for the view model's uid, syncs server time from the response and reacts to
 * certain error codes before returning the response. Codes 200021 and 10131 or 10137, plus 10132
 * when the returned user has no rid, are handed to EntityApp, ErrFlow or toast handling, and then
 * the receiver scope is cancelled. A thrown network error becomes an error response, while
 * cancellation is rethrown.
 */
package com.cyvator.cp.main.user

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
import app.session.ErrFlow
import app.analytics.ToastHelper

internal suspend fun CoroutineScope.apiCall(
    viewModel: RoomMiniCardViewModel
): ResponseResult<UserInfo> {
    return try {
        val result = viewModel.livingApi.getUser(LivingApi.GetUserParam(viewModel.uid))
        if (!result.isSuccess) {
            EntityApp.logErrno(result.errno, result.errmsg)
        }
        // A missing or non-positive time leaves ServerTimeSync untouched.
        val serverTimeRate = result.time ?: 0L
        if (serverTimeRate > 0L) {
            ServerTimeSync.update(serverTimeRate)
        }
        when (result.errno) {
            200021 -> {
                withContext(Dispatchers.Main) {
                    EntityApp.instance.logUserVerified(result)
                }
                Log.d("Job", this.coroutineContext[Job].toString())
                // cancel() cancels the receiver scope's job but does not throw here, so execution
                // continues and result is still returned and logged below.
                cancel()
            }

            // Codes that require logging in again
            10131, 10137 -> {
                AppLogger.log("EntityApp", "need relogin ${result.errno}, ${result.errmsg}")
                ErrFlow.onErrMessage2(result)
                withContext(Dispatchers.Main) {
                    // The toast shows only for a non-null, non-empty errmsg and runs on the main
                    // dispatcher.
                    result.errmsg
                        ?.takeIf { it.isNotEmpty() }
                        ?.let {
                            EntityApp.logger.log("showToast content:$it")
                            ToastHelper.showShortToast(AppContext.context, it)
                        }
                }
                EntityApp.logger.log("Job", this.coroutineContext[Job].toString())
                cancel()
            }
            // Requires logging in again only when the returned user has no rid
            10132 -> {
                val userId = (result.data as? UserInfo)?.rid
                // When the user does carry a rid, 10132 gets no special handling and the result is
                // returned unchanged.
                if (userId.isNullOrEmpty()) {
                    AppLogger.log("EntityApp", "need relogin ${result.errno}, ${result.errmsg}")
                    ErrFlow.onErrMessage2(result)
                    withContext(Dispatchers.Main) {
                        result.errmsg
                            ?.takeIf { it.isNotEmpty() }
                            ?.let {
                                EntityApp.logger.log("showToast content:$it")
                                ToastHelper.showShortToast(AppContext.context, it)
                            }
                    }
                    EntityApp.logger.log("Job", this.coroutineContext[Job].toString())
                    cancel()
                }
            }
        }
        result
    } catch (t: Throwable) {
        // Cancellation is rethrown so it propagates instead of being turned into an error
        // response.
        if (t is CancellationException) throw t
        EntityApp.logNetError(t)
        // This return leaves the function directly, so the also logging below runs only for
        // responses that came back from getUser.
        return EntityApp.ApiException.from(t).toResponse()
    }.also { EntityApp.logger.log("--apiCall--errno:${it.errno},msg:${it.errmsg}") }
}
