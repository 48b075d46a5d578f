/*
 * Asks livingApi.F0 for the given uid wrapped in GetUserParam, logs failed errnos and syncs server
 * time, then branches on errno: 200021 posts the sticky user-verified event on the main thread,
 * while 10131, 10137 or a qualifying 10132 hands the response to ErrFlow and toasts errmsg; each
 * branch then cancels the receiver scope. Thrown errors become an error ResponseResult.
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
import com.gartano.cp.webservice.api.LivingApi
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

suspend fun CoroutineScope.revertAccountCancelApiCall(
        uid: String
): ResponseResult<Any> = try {
    LivingApiModule.instance.livingApi.F0(LivingApi.GetUserParam(uid)).also { response ->
        if (response.isSuccess.not()) EntityApp.instance.logErrno(response.errno, response.errmsg)
        if ((response.time?:0) > 0) ServerTimeSync.sync((response.time?:0))
        with(response) {
            // 200021 posts the verified event; the other codes force a relogin
            val relogin = when {
                errno == 10131 -> 1
                errno == 10137 -> 2
                errno == 10132 && (data as? UserInfo)?.rid.isNullOrEmpty() -> 3
                errno == 200021 -> 14
                else -> null
            }
            // 14 is the only value compared; 1, 2 and 3 merely make relogin non-null.
            if (relogin == 14) {
                withContext(Dispatchers.Main){
                    EntityApp.instance.logger.log("Login", errno)
                    StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified").postSticky("cp_event_user_verified")
                }
                Log.d("Job", coroutineContext[Job].toString())
                cancel()
            } else if (relogin != null) {
                AppLogger.log("EntityApp","need relogin $errno, $errmsg")
                // this is the response, since the call sits inside with(response).
                ErrFlow.instance.onErrMessage2(this)
                // The toast is shown on the main thread; errmsg!! rests on the isNullOrEmpty
                // check.
                withContext(Dispatchers.Main){
                    if (!errmsg.isNullOrEmpty() ) {
                        EntityApp.instance.logger.log("showToast content:${errmsg}")
                        ToastHelper.showShortToast(AppContext.context, errmsg!!)
                    }
                }
                EntityApp.instance.logger.log("Job", coroutineContext[Job].toString())
                // Cancelling does not throw here, so the log after this still runs and the
                // response is still returned.
                cancel()
            }
            EntityApp.instance.logger.log("--apiCall--errno:$errno,msg:$errmsg")
        }
    }
} catch (t: Throwable) {
    // Cancellation is rethrown so it propagates instead of becoming an error response.
    if (t is CancellationException) throw t
    EntityApp.instance.logNetError(t)
    EntityApp.ApiException.fromThrowable(t).toResponse()
}
