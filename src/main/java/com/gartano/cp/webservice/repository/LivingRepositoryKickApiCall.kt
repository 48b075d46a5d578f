/*
 * Sends a punish request for a user in a room through the living API and post-processes the
 * response before returning it. Non-success errnos are logged, and a positive server time is
 * pushed to ServerTimeSync. Errno 200021 posts the sticky verification event, and certain other
 * errnos take a relogin path that reports to ErrFlow and may show a toast. Either of those
 * branches then cancels the receiving scope. Any throwable other than cancellation becomes an
 * error response.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import app.log.AppLogger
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
import app.session.ErrFlow
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

suspend fun CoroutineScope.kickApiCall(
        uid: String,
        roomId: String,
        action: String,
        type: String
): ResponseResult<Unit> {
    val res: ResponseResult<Unit>
    try {
        res = LivingApiModule.instance.livingApi.punish(LivingApi.PunishParam(uid, roomId, action, type))
        if (!res.isSuccess) {
            EntityApp.instance.logErrno(res.errno, res.errmsg)
        }
        // A null time counts as 0, so the clock is synced only when the response carries a
        // positive time.
        val serverTime = res.time ?: 0L
        if (serverTime > 0) {
            ServerTimeSync.sync(serverTime)
        }
        var jumpLogin = false
        // These two errnos always take the relogin branch, whatever the data holds.
        if (res.errno == 10131 || res.errno == 10137) {
            jumpLogin = true
        }
        if (res.errno == 10132) {
            // For 10132, relogin happens when data is not a UserInfo or its rid is null or empty;
            // for example, a UserInfo with rid "" sets it true.
            jumpLogin = (res.data as? UserInfo)?.rid.isNullOrEmpty()
        }
        // This is tested before jumpLogin, so a 200021 response never reaches the relogin branch.
        if (res.errno == 200021) {
            // 实名认证
            withContext(Dispatchers.Main) {
                EntityApp.instance.logger.log("Login", res.errno)
                StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified").postSticky("cp_event_user_verified")
            }
            Log.d("Job", coroutineContext[Job].toString())
            // cancel() marks the receiver's Job cancelled without throwing here, so execution
            // falls through to the final log and res is still returned.
            cancel()
        } else if (jumpLogin) {
            val msg = "need relogin ${res.errno}, ${res.errmsg}"
            AppLogger.log("EntityApp", msg)
            ErrFlow.instance.onErrMessage2(res)
            withContext(Dispatchers.Main) {
                val content = res.errmsg
                if (!content.isNullOrEmpty()) {
                    EntityApp.instance.logger.log("showToast content:" + content)
                    ToastHelper.showShortToast(AppContext.context, content)
                }
            }
            EntityApp.instance.logger.log("Job", coroutineContext[Job].toString())
            cancel()
        }
    } catch (t: Throwable) {
        // Rethrowing keeps coroutine cancellation propagating instead of converting it into an
        // error response.
        if (t is CancellationException) throw t
        EntityApp.instance.logNetError(t)
        // Any other failure, from the request or the later steps, is mapped into a ResponseResult.
        val it = EntityApp.ApiException.from(t)
        return it.toResponse()
    }
    EntityApp.instance.logger.log("--apiCall--errno:" + res.errno + ",msg:" + res.errmsg)
    return res
}
