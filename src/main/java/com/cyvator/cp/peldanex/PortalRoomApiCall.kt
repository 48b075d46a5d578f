/*
 * Fetches the portal room for the model's room id and turns server error codes into side effects.
 * A failed call logs its errno, and a positive response time syncs the server clock. Errno 200021
 * posts the user-verified event, while relogin codes report the error and toast its message; both
 * cases then cancel the calling scope. Thrown errors become an error response instead of
 * propagating.
 */
package com.cyvator.cp.peldanex

import android.util.Log
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.bean.feed.Feed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException

internal suspend fun CoroutineScope.PortalRoomApiCall(model: PeldaNexViewModel): ResponseResult<Feed> {
    // The try yields the response on every path that doesn't throw, including both that cancel the
    // scope; only the catch returns early.
    var result = try {
        val result = model.livingApi.getPortalRoom(model.roomInfo.roomId)
        if (!result.isSuccess) {
            EntityApp.instance.logErrno(result.errno, result.errmsg)
        }

        // Sync server time when the response carries one.
        val time = result.time ?: 0L
        if (time > 0) {
            ServerTimeSync.instance.sync(time)
        }
        val errno = result.errno
        // 10131 and 10137 always need a relogin, 10132 only when no rid came back.
        val userInfo = result.data as? UserInfo
        // For example, errno 10132 with an empty or null rid, or with data that isn't a UserInfo,
        // needs relogin, but 10132 with rid "u1" does not.
        val isNeedRelogin = errno == 10131 ||
                errno == 10137 ||
                (errno == 10132 && userInfo?.rid.isNullOrEmpty())
        if (errno == 200021) {
            withContext(Dispatchers.Main) {
                EntityApp.instance.logger.log("Login", result.errno)
                StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
                    .postSticky("cp_event_user_verified")
            }
            Log.d("Job", coroutineContext[Job].toString())
            // cancel() marks the receiver scope cancelled without throwing here, so the response
            // is still logged and returned below.
            cancel()
        } else if (isNeedRelogin) {
            // Report the relogin and show the server's message.
            AppLogger.instance.log("EntityApp", "need relogin $errno, ${result.errmsg}")
            ErrFlow.instance.onErrMessage2(result)
            withContext(Dispatchers.Main) {
                val errmsg = result.errmsg
                if (!errmsg.isNullOrEmpty()) {
                    EntityApp.instance.logger.log("showToast content:${errmsg}")
                    ToastHelper.showShortToast(AppContext.getContext(), errmsg)
                }
            }
            EntityApp.instance.logger.log("Job", coroutineContext[Job].toString())
            cancel()
        }
        result
    } catch (t: Throwable) {
        // Rethrown so cancellation, such as from the withContext calls, still propagates rather
        // than becoming an error response.
        if (t is CancellationException) throw t
        EntityApp.instance.logNetError(t)
        // Returns straight from the function, so the final log line runs only when no error was
        // thrown.
        return EntityApp.ApiException.from(t).toResponse()
    }
    EntityApp.instance.logger.log("--apiCall--errno:${result.errno},msg:${result.errmsg}")
    return result
}
