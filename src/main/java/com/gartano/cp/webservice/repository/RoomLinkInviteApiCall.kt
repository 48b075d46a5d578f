/*
 * Asks the living API to invite a user to a room link, then screens the reply as the room info
 * call does. Only positive reply times are synced. Errno 200021 posts the verified event inline on
 * the main thread. Relogin errnos notify ErrFlow and toast the message, and both of these branches
 * cancel the receiver scope. Other thrown failures, but not cancellation, become error responses.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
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
import app.log.AppLogger
import app.session.ErrFlow
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

suspend fun CoroutineScope.roomLinkInviteApiCall(roomId: String, uid: String): ResponseResult<Unit> {
    val response = try {
        val res = LivingApiModule.getLivingApi().roomLinkInvite(roomId, uid)
        if (!res.isSuccess) EntityApp.logErrno(res.errno, res.errmsg)
        val st = res.time
        // A missing, zero or negative time skips the sync and leaves it unchanged.
        if (st != null && st > 0) ServerTimeSync.sync(st)
        if (res.errno != null && res.errno == 200021){
            withContext(Dispatchers.Main){
                EntityApp.logger.log("Login", res.errno)
                StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified").postSticky("cp_event_user_verified")
            }
            Log.d("Job", coroutineContext[Job].toString())
            // The cancel marks the receiver scope cancelled without throwing, so the reply still
            // reaches the return below.
            cancel()
        } else {
            // Widening to Any? lets the is-check compile against the declared data type, and rid
            // is null whenever data is not a UserInfo.
            val rid = if ((res.data as Any?) is UserInfo) (res.data as UserInfo).rid else null
            if (res.errno == 10131 || res.errno == 10137 || (res.errno == 10132 && rid.isNullOrEmpty())){
                AppLogger.log("EntityApp", "need relogin ${res.errno}, ${res.errmsg}")
                ErrFlow.onErrMessage2(res)
                withContext(Dispatchers.Main){
                    res.errmsg?.takeIf { it.isNotEmpty() }?.let {
                        EntityApp.logger.log("showToast content:${res.errmsg}")
                        ToastHelper.showShortToast(AppContext.getContext(), it)
                    }
                }
                EntityApp.logger.log("Job", coroutineContext[Job].toString())
                cancel()
            }
        }
        res
    } catch (e: Throwable) {
        // Cancellation is rethrown rather than converted by ApiException into an error response.
        if (e is CancellationException) throw e
        EntityApp.logNetError(e)
        return EntityApp.ApiException.fromThrowable(e).toResponse()
    }
    EntityApp.logger.log("--apiCall--errno:${response.errno},msg:${response.errmsg}")
    return response
}
