/*
 * Sends a collect-and-follow request for a room and anchor and returns the response after shared
 * post-processing. Errors are logged by errno, and a positive server time syncs the local clock.
 * Specific errnos either post a user-verified sticky event or show a relogin toast, then cancel
 * the calling scope. Thrown failures map to an error ResponseResult, and cancellation is passed
 * through.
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
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException

/**
 * 收藏并关注：记录错误码、同步服务器时间，并按错误码处理登录失效
 */
suspend fun CoroutineScope.collectAndFollowApiCall(roomId: String, anchorId: String): ResponseResult<Unit> {
    try {
	        val response = LivingApiModule.getLivingApi().collectAndFollow(roomId,anchorId)
		        if (!response.isSuccess){
		            EntityApp.logErrno(response.errno,response.errmsg)
		        }
	        // A null time becomes 0, and values of 0 or less leave ServerTimeSync untouched.
	        val serverTimeMs = response.time ?: 0L
	        if (serverTimeMs > 0L) ServerTimeSync.update(serverTimeMs)
	        when(response.errno){
		            // For 200021, the sticky event is posted on the main dispatcher before the
		            // receiver scope is cancelled.
		            200021 -> {
		                withContext(Dispatchers.Main) {
		                    EntityApp.logger.log("Login", response.errno)
		                    StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified").postSticky("cp_event_user_verified")
		                }
		                Log.d("Job",coroutineContext[Job].toString())
		                // cancel() marks the receiver scope as cancelled without throwing here, so
		                // the final log and return still run.
		                cancel()
		            }
		            else -> {
		                // 10132 仅在未返回 rid 时需要重新登录
		                val needKick = when {
		                    response.errno == 10131 -> true
		                    response.errno == 10137 -> true
		                    // Because data is typed Unit here, the safe cast to UserInfo always
		                    // yields null, so 10132 always sets needKick.
		                    response.errno == 10132 -> (response.data as? UserInfo)?.rid.isNullOrEmpty()
		                    else -> false
		                }
		                if (needKick) {
		                    AppLogger.log("EntityApp", "need relogin ${response.errno}, ${response.errmsg}")
		                    // The response is handed to ErrFlow before the toast, off the main
		                    // dispatcher.
		                    ErrFlow.onErrMessage2(response)
		                    withContext(Dispatchers.Main) {
		                        if (!response.errmsg.isNullOrEmpty()) {
		                            EntityApp.logger.log("showToast content:${response.errmsg}")
		                            ToastHelper.showShortToast(AppContext.getContext(), response.errmsg!!)
		                        }
		                    }
		                    EntityApp.logger.log("Job", coroutineContext[Job].toString())
		                    // Cancelling after the relogin handling stops other work in the
		                    // caller's scope at its next suspension point.
		                    cancel()
		                }
		            }
		        }
        EntityApp.logger.log("--apiCall--errno:${response.errno},msg:${response.errmsg}")
        return response

    } catch (e: Throwable) {
        // Letting CancellationException through keeps the cancel() above, or a caller's
        // cancellation, from becoming an error response.
        if (e is CancellationException) throw e
        EntityApp.logNetError(e)
        // Other throwables are logged as network errors and converted into a failed
        // ResponseResult.
        return EntityApp.ApiException.Companion.fromThrowable(e).toResponse()
    }
}
