/*
 * Removes a user from a seat through the API and returns the response, syncing the server clock
 * and logging errors along the way. Some error codes run a login callback or an error handler on
 * the main thread and then cancel the caller's scope. Any other failure, except cancellation,
 * becomes an error response.
 */
package com.gartano.cp.room.seatmanager

import android.util.Log
import app.log.AppLogger
import app.session.ErrFlow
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

internal suspend fun RoomSeatManagerViewModel.removeUserApiCall(
    user: RoomSeatCommonUser,
    scope: CoroutineScope
): ResponseResult<Unit> {
    // 调用api进行接口调用，传入相应的参数。
    val result = try {
        val result = api.removeSeatUser(user.linkid, roomId)
        if (!result.isSuccess) {
            EntityApp.logErrno(result.errno, result.errmsg)
        }
        // A missing or non-positive time skips the clock sync.
        val time = result.time ?: 0L
        if (time > 0) {
            ServerTimeSync.sync(time)
        }

        val errno = result.errno
        when {
            // This code calls loadDataLoginCallback on Main and then cancels the given scope, but
            // the result is still returned here.
            errno == 200021 -> {
                withContext(Dispatchers.Main) { loadDataLoginCallback(result) }
                Log.d("Job", scope.coroutineContext[Job].toString())
                scope.cancel()
            }

            else -> {
                val bean = result.data as? UserInfo
                // If data is not a UserInfo, bean is null, so 10132 counts as a login error; with
                // rid "abc" it does not.
                val loginError = when (errno) {
                    10131,
                    10137 -> true
                    // 10132 only requires relogin when the returned user has no rid
                    10132 -> bean?.rid.isNullOrEmpty()

                    else -> false
                }
                if (loginError) {
                    AppLogger.log(
                        "EntityApp",
                        "need relogin ${result.errno}, ${result.errmsg}"
                    )
                    ErrFlow.onErrMessage2(result)
                    withContext(Dispatchers.Main) { ApproveUserErrorHandler(result).handle() }
                    EntityApp.logger.log("Job", scope.coroutineContext[Job].toString())
                    scope.cancel()
                }
            }
        }
        result
    } catch (e: Throwable) {
        // Rethrown so that cancellation, including from scope.cancel above, is not turned into an
        // error response.
        if (e is CancellationException) throw e
        EntityApp.logNetError(e)
        return EntityApp.ApiException.fromThrowable(e).toResponse()
    }
    EntityApp.logger.log("--apiCall--errno:${result.errno},msg:${result.errmsg}")
    return result
}
