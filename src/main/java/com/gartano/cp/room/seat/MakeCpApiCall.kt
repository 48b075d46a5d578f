/*
 * Sends the make-CP request, syncs the server clock from the response, and reacts to error codes
 * before returning the response. For errno 200021 it runs a login event on the main thread, then
 * cancels the calling scope. For relogin codes it reports to ErrFlow, shows a toast on the main
 * thread and cancels the scope the same way. Any other failure is turned into an error response
 * instead of being thrown.
 */
package com.gartano.cp.room.seat

import android.util.Log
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

internal suspend fun CoroutineScope.makeCpApiCall(
    viewModel: RoomSeatViewModel,
    otherUid: String,
    roomId: String,
): ResponseResult<Unit> {
    val response: ResponseResult<Unit>
    try {
        response = RoomSeatViewModel.livingApiOf(viewModel).makeCp(otherUid, roomId)
        if (!response.isSuccess) {
            EntityApp.instance.logErrno(response.errno, response.errmsg)
        }
        // Only a positive server timestamp updates the clock, so a null or 0 value is skipped.
        val sTime = response.time ?: 0L
        if (sTime > 0) {
            ServerTimeSync.sync(sTime)
        }
        when (response.errno) {
            200021 -> {

                withContext(Dispatchers.Main) {
                    MakeCpLoginEvent(response)(this)
                }

                Log.d("Job", "${coroutineContext[Job]}")
                // This cancels the receiver scope's job but does not throw, so the code still
                // falls through to log and return the response.
                cancel()
            }

            else -> {
                if (needsRelogin(response)) {
                    AppLogger.info(
                        "EntityApp",
                        "need relogin ${response.errno}, ${response.errmsg}",
                    )

                    ErrFlow.instance.onErrMessage2(response)

                    withContext(Dispatchers.Main) {
                        MakeCpErrorToast(response)(this)
                    }

                    EntityApp.instance.logger.log("Job", "${coroutineContext[Job]}")

                    cancel()
                }
            }
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that the Throwable branch below does not turn it into an
        // error response.
        throw e
    } catch (t: Throwable) {
        // Any other Throwable becomes an error response here.
        EntityApp.instance.logNetError(t)
        return EntityApp.ApiException.from(t).toResponse()
    }

    EntityApp.instance.logger.log("--apiCall--errno:" + response.errno + ",msg:" + response.errmsg)

    return response
}

/**
 * Codes 10131 and 10137 always need a relogin, and any code not listed never does.
 */
private fun needsRelogin(result: ResponseResult<Unit>): Boolean {
    return when (result.errno) {
        10131, 10137 -> true
        // Gives true when data is not a UserInfo or its rid is null or empty, because a failed
        // cast yields a null rid.
        10132 -> (result.data as? UserInfo)?.rid.isNullOrEmpty()
        else -> false
    }
}
