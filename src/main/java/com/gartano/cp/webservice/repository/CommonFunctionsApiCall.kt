/*
 * Fetches the user-centers record for a uid and returns it as a ResponseResult, after checking the
 * reply. A positive server time is passed to ServerTimeSync. Error code 200021 posts a sticky
 * user-verified event on the main thread. Codes 10131 and 10137, or 10132 with no rid, go to
 * ErrFlow and show a toast. Both of those branches then cancel the calling scope. Any thrown error
 * other than cancellation is logged and turned into an error result.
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
import com.gartano.cp.webservice.bean.UserCentersEntity
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

suspend fun CoroutineScope.commonFunctionsApiCall(uid: String): ResponseResult<UserCentersEntity> {
    // The try is an expression whose value is the reply, while the catch returns early, so the
    // closing log runs only when nothing was thrown.
    val result: ResponseResult<UserCentersEntity> = try {
        val data = LivingApiModule.instance.livingApi.getUserCenters(uid)
        if (!data.isSuccess) {
            EntityApp.instance.logErrno(data.errno, data.errmsg)
        }
        val serverTime = data.time
        if ((serverTime ?: 0L) > 0L) {
            ServerTimeSync.updateServerTime(serverTime ?: 0L)
        }
        if (data.errno == 200021) {
            withContext(Dispatchers.Main) {
                EntityApp.instance.logger.log("Login", data.errno)
                val liveData =
                    StickyLiveDataRegistry.getStickyLiveData<String>("cp_event_user_verified")
                liveData.postSticky("cp_event_user_verified")
            }
            Log.d("Job", coroutineContext[Job].toString())
            // cancel() marks the receiver scope cancelled but does not throw here, so the reply is
            // still returned to the caller.
            this.cancel()
        } else if (data.errno == 10131 || data.errno == 10137 ||
            (data.errno == 10132 && ((data.data as? UserInfo)?.rid.isNullOrEmpty() == true))
        ) {
            AppLogger.log("EntityApp", "need relogin ${data.errno}, ${data.errmsg}")
            ErrFlow.onErrMessage2(data)
            withContext(Dispatchers.Main) {
                if (!data.errmsg.isNullOrEmpty()) {
                    EntityApp.instance.logger.log("showToast content:${data.errmsg}")
                    ToastHelper.showShortToast(AppContext.getContext(), data.errmsg!!)
                }
            }
            EntityApp.instance.logger.log("Job", coroutineContext[Job].toString())
            this.cancel()
        }
        data
    } catch (e: Throwable) {
        // Rethrowing lets the scope's cancellation pass through instead of becoming an error
        // result.
        if (e is CancellationException) throw e
        EntityApp.instance.logNetError(e)
        return EntityApp.ApiException.from(e).toResponse()
    }
    EntityApp.instance.logger.log("--apiCall--errno:${result.errno},msg:${result.errmsg}")
    return result
}
