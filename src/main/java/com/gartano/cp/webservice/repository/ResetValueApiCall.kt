/*
 * Calls livingApi.c1 with a room id and uids, logs failed errnos, syncs server time, then branches
 * on errno: 200021 posts the sticky user-verified event, while 10131, 10137 or a qualifying 10132
 * passes the response to ErrFlow and toasts errmsg; both branches cancel the receiver scope.
 * Thrown errors become an error ResponseResult, but cancellation is rethrown.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import app.log.AppLogger
import app.session.ErrFlow
import api.client.LivingApiModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

suspend fun CoroutineScope.resetValueApiCall(
        roomid:String,
        uids: String
): ResponseResult<Unit> = try {
    LivingApiModule.instance.livingApi.c1(roomid, uids).also { response ->
        if (response.isSuccess.not()) EntityApp.instance.logErrno(response.errno, response.errmsg)
        // A null time counts as 0, so only a positive server time is synced.
        if ((response.time?:0) > 0) ServerTimeSync.sync((response.time?:0))
        with(response) {
            // 200021 posts the verified event; the other codes force a relogin
            val relogin = when {
                errno == 10131 -> 1
                errno == 10137 -> 2
                // 10132 counts only when data is not a UserInfo or has a null or empty rid.
                errno == 10132 && (data as? UserInfo)?.rid.isNullOrEmpty() -> 3
                errno == 200021 -> 15
                else -> null
            }
            // Only 15 is compared by value; 1, 2 and 3 just make relogin non-null.
            if (relogin == 15) {
                withContext(Dispatchers.Main){
                    EntityApp.instance.logger.log("Login", errno)
                    StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified").postSticky("cp_event_user_verified")
                }
                Log.d("Job", coroutineContext[Job].toString())
                // cancel() cancels the receiver scope but does not throw here, so the log below
                // still runs and the response is still returned.
                cancel()
            } else if (relogin != null) {
                AppLogger.log("EntityApp","need relogin $errno, $errmsg")
                ErrFlow.instance.onErrMessage2(this)
                withContext(Dispatchers.Main){
                    if (!errmsg.isNullOrEmpty() ) {
                        EntityApp.instance.logger.log("showToast content:${errmsg}")
                        ToastHelper.showShortToast(AppContext.context, errmsg!!)
                    }
                }
                EntityApp.instance.logger.log("Job", coroutineContext[Job].toString())
                cancel()
            }
            EntityApp.instance.logger.log("--apiCall--errno:$errno,msg:$errmsg")
        }
    }
} catch (t: Throwable) {
    if (t is CancellationException) throw t
    EntityApp.instance.logNetError(t)
    EntityApp.ApiException.fromThrowable(t).toResponse()
}
