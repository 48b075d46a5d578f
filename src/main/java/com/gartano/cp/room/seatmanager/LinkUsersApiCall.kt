/*
 * Fetches the link-user list for the view model's room, applies shared response handling, and
 * returns the result. The handling runs in a fixed order: log a failed errno, sync the server
 * clock from the response time, then branch on errno. Errno 200021 posts a sticky event on the
 * main thread, and the relogin codes show the error message as a toast. Both branches cancel the
 * scope passed in by the caller. Exceptions other than cancellation are logged and converted into
 * an error response.
 */
package com.gartano.cp.room.seatmanager

import android.util.Log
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
import app.log.AppLogger
import app.session.ErrFlow
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

internal class LinkUsersApiCall(private val viewModel: RoomSeatManagerViewModel) {
    suspend operator fun invoke(scope: CoroutineScope): ResponseResult<LinkUserEntityList> {
        // No initial value is needed. The catch block returns directly, so the closing log and
        // return only run after the API call has assigned this.
        var rsp: ResponseResult<LinkUserEntityList>
        try {
            rsp = viewModel.api.linkUsers(viewModel.roomId)
            if (!rsp.isSuccess()) {
                EntityApp.instance.logErrno(rsp.errno, rsp.errmsg)
            }
            // Only a positive time triggers a sync. For example, time null gives 0L, and the sync
            // is skipped.
            val curTime = rsp.time ?: 0L
            if (curTime > 0L) {
                ServerTimeSync.sync(curTime)
            }
            when {
                // Checked first, so 200021 never reaches the relogin condition below.
                rsp.errno == 200021 -> {
                    withContext(Dispatchers.Main) {
                        EntityApp.instance.logger.log("Login", rsp.errno)
                        StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
                            .postSticky("cp_event_user_verified")
                    }
                    Log.d("Job", scope.coroutineContext[Job].toString())
                    // The scope is cancelled only after the main-thread post has finished. This
                    // method then falls through to the final log and returns `rsp` normally.
                    scope.cancel()
                }
                // relogin required
                rsp.errno == 10131 || rsp.errno == 10137
                        || (rsp.errno == 10132 && ((rsp.data as? UserInfo)?.rid.isNullOrEmpty())) -> {
                    // For 10132 the branch runs unless `data` is a `UserInfo` with a non-empty
                    // `rid`. Any other data type casts to null and counts as empty.
                    AppLogger.log("EntityApp", "need relogin ${rsp.errno}, ${rsp.errmsg}")
                    ErrFlow.onErrMessage2(rsp)
                    withContext(Dispatchers.Main) {
                        // An empty or null message shows no toast, which is what makes the `!!`
                        // below non-null.
                        if(!rsp.errmsg.isNullOrEmpty()) {
                            EntityApp.instance.logger.log("showToast content:${rsp.errmsg}")
                            ToastHelper.showShortToast(AppContext.getContext(), rsp.errmsg!!)
                        }
                    }
                    EntityApp.instance.logger.log("Job", scope.coroutineContext[Job].toString())
                    scope.cancel()
                }
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            EntityApp.instance.logNetError(e)
            // CancellationException is rethrown; other errors are turned into an error response.
            return EntityApp.ApiException.fromThrowable(e).toResponse()
        }
        // Logs errno and message for both successful and error responses, including after either
        // cancelling branch.
        EntityApp.instance.logger.log("--apiCall--errno:${rsp.errno},msg:${rsp.errmsg}")
        return rsp
    }
}
