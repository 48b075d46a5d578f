/*
 * Sends a follow request for another user in a room through the view model's livingApi, then
 * reacts to certain error numbers before returning the response. It logs any failed errno and
 * updates the server clock from a positive response time. For errno 200021 it posts a sticky
 * verification event on the main thread; for 10131, 10137, or 10132 without a room id, it reports
 * the error and shows a toast. In both of these cases it then cancels the caller-supplied scope.
 */
package com.gartano.cp.room.seat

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
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

class FollowApiCall(
    private val viewModel: RoomSeatViewModel,
    private val otherUid: String,
    private val roomId: String
) {
    suspend operator fun invoke(scope: CoroutineScope): ResponseResult<Unit> {
        val result = try {
            viewModel.livingApi.follow(otherUid, roomId).also {
                if (!it.isSuccess) {
                    EntityApp.instance.logErrno(it.errno, it.errmsg)
                }
                // A missing time counts as 0, so only a positive server time moves the synced
                // clock.
                val time = it.time ?: 0L
                if (time > 0) ServerTimeSync.setServerTime(time)

                if (it.errno == 200021) {
                    withContext(Dispatchers.Main) {
                        EntityApp.instance.logger.log("Login", it.errno)
                        StickyLiveDataRegistry.getStickyLiveData<String>("cp_event_user_verified")
                            .postSticky("cp_event_user_verified")
                    }
                    Log.d("Job", "${scope.coroutineContext[Job]}")
                    // Cancelling the passed scope stops the other work running in it. The
                    // resulting CancellationException is let through by the catch below.
                    scope.cancel()
                } else if (it.errno == 10131 || it.errno == 10137 ||
                    (it.errno == 10132 && (it.data as? UserInfo)?.rid.isNullOrEmpty())
                ) {
                    // The user has to log in again
                    AppLogger.eLog("EntityApp", "need relogin ${it.errno}, ${it.errmsg}")
                    // The whole response goes to the error flow before any toast, whether or not
                    // it has a message.
                    ErrFlow.instance.onErrMessage2(it)
                    withContext(Dispatchers.Main) {
                        // The emptiness check keeps the `!!` below from throwing.
                        if(!it.errmsg.isNullOrEmpty()) {
                            EntityApp.instance.logger.log("showToast content:${it.errmsg}")
                            ToastHelper.showShortToast(
                                AppContext.context,
                                it.errmsg!!
                            )
                        }
                    }
                    EntityApp.instance.logger.log("Job", "${scope.coroutineContext[Job]}")
                    scope.cancel()
                }
            }
        } catch (t: Throwable) {
            // Rethrowing keeps cancellation, including the scope cancels above, from being turned
            // into an error response.
            if (t is CancellationException) throw t
            // Any other failure from the call or its handling becomes an error response, and the log
            // line below is skipped.
            EntityApp.instance.logNetError(t)
            return EntityApp.ApiException.fromThrowable(t).toResponse()
        }
        EntityApp.instance.logger.log("--apiCall--errno:${result.errno},msg:${result.errmsg}")
        return result
    }
}
