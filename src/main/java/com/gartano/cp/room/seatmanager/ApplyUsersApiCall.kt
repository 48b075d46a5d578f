/*
 * Fetches the apply-user list for the view model's room and acts on the response before returning
 * it. The single API result passes through errno logging, then server clock sync, then a `when`
 * that handles two errno groups. One group posts a sticky event on the main thread, the other
 * shows a toast on the main thread, and both then cancel the caller's scope. Thrown errors other
 * than cancellation are turned into an error response instead of propagating.
 */
package com.gartano.cp.room.seatmanager

import android.util.Log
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

internal class ApplyUsersApiCall(private val viewModel: RoomSeatManagerViewModel) {

    suspend operator fun invoke(scope: CoroutineScope): ResponseResult<ApplyUsersEntityList> {
        // Declared without an initializer. Every path to the final return has assigned it, because
        // the catch block returns on its own.
        var rsp: ResponseResult<ApplyUsersEntityList>
        try {
            rsp = viewModel.api.applyUsers(viewModel.roomId)
            if (!rsp.isSuccess()) {
                EntityApp.instance.logErrno(rsp.errno, rsp.errmsg)
            }
            // A null time becomes 0, so a response with no server time, or a non-positive one,
            // skips the clock sync.
            val curTime = rsp.time ?: 0L
            if (curTime > 0L) {
                ServerTimeSync.sync(curTime)
            }
            when {
                rsp.errno == 200021 -> {
                    // This runs before `scope.cancel()`. If this coroutine belongs to that scope,
                    // entering `withContext` after the cancel would throw `CancellationException`
                    // and the event would never be posted.
                    withContext(Dispatchers.Main) {
                        EntityApp.instance.logger.log("Login", rsp.errno)
                        StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
                            .postSticky("cp_event_user_verified")
                    }
                    Log.d("Job", scope.coroutineContext[Job].toString())
                    // `cancel` does not throw here, so control leaves the `when` and still reaches
                    // the final log and return with `rsp`.
                    scope.cancel()
                }
                // relogin required
                rsp.errno == 10131 || rsp.errno == 10137
                        || (rsp.errno == 10132 && ((rsp.data as? UserInfo)?.rid.isNullOrEmpty())) -> {
                    // For 10132 this branch is taken when `data` is not a `UserInfo` or its `rid`
                    // is null or empty. A failed `as?` cast yields null, and `isNullOrEmpty()` on
                    // null is true.
                    AppLogger.log("EntityApp", "need relogin ${rsp.errno}, ${rsp.errmsg}")
                    ErrFlow.onErrMessage2(rsp)
                    withContext(Dispatchers.Main) {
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
            // Rethrowing lets coroutine cancellation propagate instead of being logged as a
            // network error and converted into a response.
            if (e is CancellationException) throw e
            EntityApp.instance.logNetError(e)
            return EntityApp.ApiException.fromThrowable(e).toResponse()
        }
        EntityApp.instance.logger.log("--apiCall--errno:${rsp.errno},msg:${rsp.errmsg}")
        return rsp
    }
}
