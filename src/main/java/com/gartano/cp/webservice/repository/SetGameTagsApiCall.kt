/*
 * Sends a game id and its category list as one setGameTags request and post-processes the reply.
 * Failed errno values are logged, and a positive server time updates ServerTimeSync. Codes 200021,
 * 10131/10137 and 10132 (the last only without a usable rid) post a verified event or an error
 * plus toast, then cancel the receiver scope. Exceptions other than cancellation become an
 * ApiException-based response.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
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
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

suspend inline fun CoroutineScope.setGameTagsApiCall(gameId: Int, cate: List<Int>): ResponseResult<Unit> {
    val result = try {
        // Both arguments are packed into GameTagsParams, which is the single request body passed
        // to setGameTags.
        val params = LivingApi.GameTagsParams(gameId, cate)
        val response = LivingApiModule.instance.livingApi.setGameTags(params)
        if (!response.isSuccess) {
            EntityApp.instance.logErrno(response.errno, response.errmsg)
        }
        val time = response.time ?: 0L
        // If time is missing or zero, ServerTimeSync is not touched.
        if (time > 0) ServerTimeSync.update(time)

        when (response.errno) {
            200021 -> {
                // The sticky post and its log run on Dispatchers.Main, then control returns to the
                // calling dispatcher before cancel().
                withContext(Dispatchers.Main) {
                    EntityApp.instance.logger.log("Login", response.errno)
                    StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified").postSticky("cp_event_user_verified")
                }
                Log.d("Job", coroutineContext[Job].toString())
                // Cancelling the scope does not stop this function. It still logs and returns the
                // response, and the cancellation only surfaces at the caller's next suspension
                // point.
                cancel()
            }
            // session no longer valid: report it and show the server's message
            10131, 10137 -> {
                AppLogger.log("EntityApp", "need relogin ${response.errno}, ${response.errmsg}")
                ErrFlow.post(response)
                withContext(Dispatchers.Main) {
                    val text = response.errmsg
                    if (!text.isNullOrEmpty()) {
                        EntityApp.instance.logger.log("showToast content:" + response.errmsg)
                        ToastHelper.showShortToast(AppContext.getContext(), text)
                    }
                }
                EntityApp.instance.logger.log("Job", coroutineContext[Job].toString())
                cancel()
            }
            10132 -> {
                // If data is not a UserInfo, or its rid is null or empty, 10132 is handled like
                // 10131. Otherwise nothing happens for this code.
                if ((response.data as? UserInfo)?.rid.isNullOrEmpty()) {
                    AppLogger.log("EntityApp", "need relogin ${response.errno}, ${response.errmsg}")
                    ErrFlow.post(response)
                    withContext(Dispatchers.Main) {
                        val text = response.errmsg
                        if (!text.isNullOrEmpty()) {
                            EntityApp.instance.logger.log("showToast content:" + response.errmsg)
                            ToastHelper.showShortToast(AppContext.getContext(), text)
                        }
                    }
                    EntityApp.instance.logger.log("Job", coroutineContext[Job].toString())
                    cancel()
                }
            }
        }
        response
    } catch (t: Throwable) {
        // CancellationException must escape so structured cancellation keeps working. Every other
        // Throwable is logged as a network error.
        if (t is CancellationException) throw t
        EntityApp.instance.logNetError(t)
        // Returning here bypasses the "--apiCall--" log at the end.
        return EntityApp.ApiException.from(t).toResponse()
    }
    EntityApp.instance.logger.log("--apiCall--" + "errno:" + result.errno + ",msg:" + result.errmsg);
    return result
}
