/*
 * Sends an album list to the living API, processes the response, then returns it to the caller. A
 * positive server time from the response is passed to ServerTimeSync. Errno 200021 runs
 * searchLogin on the main dispatcher, and the relogin codes report to ErrFlow and show a toast;
 * both branches cancel the receiver scope. Any throwable other than CancellationException is
 * logged and turned into an error ResponseResult, so callers get a result instead of an exception.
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
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import app.analytics.ToastHelper

suspend fun CoroutineScope.saveAlbumApiCall(
    album:List<String>
): ResponseResult<Unit> {

    try {
        val livingApi = LivingApiModule.livingApi

        livingApi.s(LivingApi.AlbumParam(album)).also {

            if (!it.isSuccess) {
                EntityApp.ins.logErrno(it.errno, it.errmsg)
            }

            // A missing time becomes 0L, so only a positive server timestamp changes
            // ServerTimeSync.
            val serverTime = it.time ?: 0L
            if (serverTime > 0L) {
                ServerTimeSync.syncTime(serverTime)
            }

            when {
                it.errno == 200021 -> {
                    withContext(Dispatchers.Main) {
                        searchLogin(it)
                    }
                    Log.d("Job", "${coroutineContext[Job]}")
                    // cancel() cancels the receiver scope's Job without throwing, so execution
                    // still reaches the log and return below. Coroutines in that scope then fail
                    // at their next suspension point.
                    cancel()
                }
                // 10132 仅在未返回 rid 时需要重新登录
                it.errno == 10131 ||
                it.errno == 10137 ||
                (it.errno == 10132 && (it.data as? UserInfo)?.rid.isNullOrEmpty()) -> {
                    // Example: errno 10132 with a UserInfo whose rid is empty reaches this branch,
                    // while a non-empty rid falls through. A data value that is not a UserInfo
                    // casts to null and also counts as a missing rid.
                    AppLogger.log(
                        "EntityApp",
                        "need relogin ${it.errno}, ${it.errmsg}"
                    )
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
    } catch (e: CancellationException) {
        // Cancellation is rethrown before the generic Throwable catch, so it keeps propagating and
        // is never turned into an error response.
        throw e
    } catch (e: Throwable) {
        EntityApp.ins.logNetError(e)
        // Any other throwable, network or otherwise, becomes an error response instead of propagating.
        return EntityApp.ApiException.fromThrowable(e).toResponse()
    }
}
