/*
 * Denies a seat user by sending their linkid through the view model's api, then post-processes the
 * response: logs failures, syncs server time, and for two groups of error codes runs session
 * handling on the main thread before cancelling the receiver scope. Errno 200021 goes to
 * loadDataLoginCallback, while the relogin codes go to ErrFlow and show errmsg as a short toast.
 * Throwables other than cancellation come back as an error ResponseResult instead of propagating.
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
import app.analytics.ToastHelper

suspend fun CoroutineScope.denyUserApiCall(viewModel: RoomSeatManagerViewModel, user: RoomSeatCommonUser): ResponseResult<Unit> {
    try {
        val result = viewModel.api.denyUser(user.linkid)
        if (!result.isSuccess) {
            EntityApp.instance.logErrno(result.errno, result.errmsg)
        }

        // A missing time counts as 0, and only a positive server time updates ServerTimeSync.
        val time = result.time ?: 0L
        if (time > 0L) {
            ServerTimeSync.update(time)
        }
        // Error codes after which the user has to log in again
        val needRelogin = result.errno == 10131 || result.errno == 10137 || (result.errno == 10132 && (result.data as? UserInfo)?.rid.isNullOrEmpty())
        // This check runs first. For example, errno 10132 with data that is not a UserInfo gives a
        // null rid through the safe cast, so needRelogin is true and the second branch runs.
        if (result.errno == 200021) {
            withContext(Dispatchers.Main) {
                loadDataLoginCallback(result)
            }
            Log.d("Job", "${coroutineContext[Job]}")

            // The lines after cancel() don't suspend, so the result is still logged and returned
            // to the caller.
            cancel()
        } else if (needRelogin) {
            AppLogger.log("EntityApp", "need relogin ${result.errno}, ${result.errmsg}")
            ErrFlow.instance.onErrMessage2(result)
            withContext(Dispatchers.Main) {
                if (!result.errmsg.isNullOrEmpty()) {
                    EntityApp.instance.logger.write("showToast content:${result.errmsg}")
                    ToastHelper.showShortToast(AppContext.getContext(), result.errmsg!!)
                }
            }
            EntityApp.instance.logger.write("Job", "${coroutineContext[Job]}")
            cancel()
        }


        EntityApp.instance.logger.write("--apiCall--errno:${result.errno},msg:${result.errmsg}")
        return result
    } catch (throwable: Throwable) {
        // Cancellation is rethrown so it is not turned into an error response.
        if (throwable is CancellationException) throw throwable
        EntityApp.instance.logNetError(throwable)
        // Any other failure is logged and converted into a ResponseResult, so callers get a result
        // rather than an exception.
        return EntityApp.ApiException.fromThrowable(throwable).toResponse()
    }

}
