/*
 * Fetches one page of a user's focus list through the living API and turns its errno into session
 * side effects before handing the response back. After the request, failures are logged and a
 * positive server time is synced. Errno 200021 posts a sticky user-verified event. The relogin
 * codes run the relogin flow and toast the message. Both branches cancel the calling scope. Thrown
 * errors become an error response, while cancellation is rethrown.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.api.LivingApi
import com.gartano.cp.webservice.bean.FocusListBean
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

internal suspend fun CoroutineScope.apiCallFocusList(
    userId: String?,
    offset: Int,
    size: Int,
    type: Int = 1
): ResponseResult<FocusListBean> {
    val result = try {
        val param = LivingApi.GetFocusListParam(userId, offset, size, type)
        val api = LivingApiModule.livingApi.getFocusList(param)
        if (!api.isSuccess()) {
            EntityApp.logErrno(api.errno, api.errmsg)
        }
        // A missing time becomes 0, so only a positive server time is synced; zero or negative
        // values are ignored.
        val serverTime = api.time ?: 0L
        if (serverTime > 0L) ServerTimeSync.sync(serverTime)

        // 200021: user verified; 10131, 10137, or 10132 without a rid: login has to be redone
        if (api.errno == 200021) {
            // The sticky event is posted on the main thread, so observers registered later still
            // receive it.
            withContext(Dispatchers.Main) {
                EntityApp.logger.log("Login", api.errno)
                StickyLiveDataRegistry.get("cp_event_user_verified").post("cp_event_user_verified")
            }
            Log.d("Job", coroutineContext[Job].toString())
            // cancel() only marks the scope's job cancelled and does not throw, so api is still
            // returned here; the caller's next suspension point is what throws
            // CancellationException.
            cancel()
        } else if (api.errno == 10131 || api.errno == 10137 ||
            (api.errno == 10132 && (api.data as? UserInfo)?.rid.isNullOrEmpty())
        ) {
            AppLogger.log("EntityApp", "need relogin ${api.errno}, ${api.errmsg}")
            ErrFlow.handleRelogin(api)
            withContext(Dispatchers.Main) {
                if (!api.errmsg.isNullOrEmpty()) {
                    EntityApp.logger.log("showToast content:${api.errmsg}")
                    ToastHelper.show(AppContext.getContext(), api.errmsg!!)
                }
            }
            EntityApp.logger.log("Job", coroutineContext[Job].toString())
            cancel()
        }
        api
    } catch (t: Throwable) {
        // Rethrown so cancellation keeps propagating instead of being turned into an error
        // response.
        if (t is CancellationException) throw t
        EntityApp.logNetError(t)
        return EntityApp.ApiException.from(t).toResponse()
    }
    EntityApp.logger.log("--apiCall--errno:${result.errno},msg:${result.errmsg}")
    return result
}
