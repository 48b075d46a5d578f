/*
 * Loads a single moment feed by id and applies the same response handling as the comment-list
 * call: errno logging, server time sync, a sticky event for 200021, and for the listed errno
 * values a toast and cancellation of the receiver scope. Non-cancellation errors are logged and
 * returned as a converted response instead of thrown.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.bean.feed.MomentFeed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

/**
 * 获取朋友圈详情
 */
suspend fun CoroutineScope.momentDetailApiCall(id: Int): ResponseResult<MomentFeed> {
    val response: ResponseResult<MomentFeed>
    try {
        // Keeps the receiver scope that is logged and cancelled in both errno branches.
        val coroutineScope = this
        response = LivingApiModule.getLivingApi().getMomentDetail(id)
        if (!response.isSuccess) {
            EntityApp.instance.logErrno(response.errno, response.errmsg)
        }
        val sets = response.time
        // Syncs only when time is present and above zero.
        if ((sets ?: 0L) > 0L) {
            ServerTimeSync.sync(sets ?: 0L)
        }
        if (response.errno == 200021) {
            // Logging and the sticky post run on the main dispatcher; the call suspends until they
            // finish and only then cancels.
            withContext(Dispatchers.Main) {
                EntityApp.instance.getLogger().log("Login", response.errno)
                StickyLiveDataRegistry.getStickyLiveData<String?>("cp_event_user_verified")
                    .postSticky("cp_event_user_verified")
            }
            Log.d("Job", coroutineScope.coroutineContext[Job].toString())
            // The scope is cancelled but this function keeps running and returns response
            // normally.
            coroutineScope.cancel()
        } else {
            val data: Any? = response.data
            // uid is only non-null when the payload is a UserInfo; any other payload leaves it
            // null, so 10132 then always matches.
            val uid = if (data is UserInfo) {
                data.rid
            } else {
                null
            }
            if (response.errno == 10131
                || response.errno == 10137
                || (response.errno == 10132 && (uid == null || uid.isEmpty()))) {
                AppLogger.log("EntityApp", "need relogin " + response.errno + ", " + response.errmsg)
                // Passes the whole response to ErrFlow before the toast is shown on the main
                // dispatcher.
                ErrFlow.instance.onErrMessage2(response)
                withContext(Dispatchers.Main) {
                    val sessionId = response.errmsg
                    if (sessionId != null && sessionId.isNotEmpty()) {
                        EntityApp.instance.getLogger().log("showToast content:" + response.errmsg)
                        ToastHelper.showShortToast(AppContext.getContext(), sessionId)
                    }
                }
                EntityApp.instance.getLogger().log("Job", coroutineScope.coroutineContext[Job].toString())
                coroutineScope.cancel()
            }
        }
    } catch (e: Throwable) {
        // Cancellation must pass through, or cancelling the scope would be reported as a network
        // error.
        if (e is CancellationException) throw e
        EntityApp.instance.logNetError(e)
        return EntityApp.ApiException.from(e).toResponse()
    }

    // Reached on every path that did not throw, including after cancel().
    EntityApp.instance.getLogger().log("--apiCall--errno:" + response.errno + ",msg:" + response.errmsg)
    return response
}
