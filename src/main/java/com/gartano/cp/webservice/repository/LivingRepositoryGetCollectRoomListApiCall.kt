/*
 * Passes offset and size unchanged to getCollectRoomList and returns the resulting ResponseResult
 * with shared error handling. The response is checked first: a failing errno is logged and a
 * positive time updates ServerTimeSync. Then errno 200021 posts a sticky event, while 10131, 10137
 * and 10132 without a rid notify ErrFlow and toast the message. Both branches cancel the calling
 * scope. Exceptions are converted into a response, except cancellation, which is rethrown.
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
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.bean.room.RoomCollectEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

suspend fun CoroutineScope.getCollectRoomListApiCall(
    offset:Int,
    size:Int,
): ResponseResult<RoomCollectEntity> {
    val result = try {
        val newResult = LivingApiModule.imApi.getCollectRoomList(offset, size)
        if (!newResult.isSuccess()) {
            EntityApp.logErrno(newResult.errno, newResult.errmsg)
        }
        // A missing time maps to 0 and is ignored, so ServerTimeSync never sees a non-positive
        // value.
        val serverTime: Long = newResult.time ?: 0
        if (serverTime > 0) {
            ServerTimeSync.sync(serverTime)
        }

        when (newResult.errno) {
            200021 -> {
                // Post the user-verified event on the main thread
                withContext(Dispatchers.Main) {
                    EntityApp.logger.log("Login", newResult.errno)
                    StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
                        .postSticky("cp_event_user_verified")
                }
                Log.d("Job", "${this.coroutineContext[Job]}")
                // Cancelling the receiver scope stops sibling work launched in it too. Because
                // cancel() is not suspending, the code still falls through and returns newResult.
                this.cancel()
            }
            10131, 10137, 10132 -> run {
                // 10132 only needs a new login when the response carries no rid
                if(newResult.errno==10132){
                    val result_info = newResult.data as? UserInfo
                    val rid = result_info?.rid
                    // Only the lambda is exited. A 10132 response with a non-empty rid is returned
                    // unchanged, and the scope keeps running.
                    if(!rid.isNullOrEmpty()) return@run
                }
                AppLogger.log("EntityApp", "need relogin ${newResult.errno}, ${newResult.errmsg}")
                ErrFlow.onErrMessage2(newResult)
                // Switch to the main thread
                withContext(Dispatchers.Main) {
                    val content = newResult.errmsg
                    if (!content.isNullOrEmpty()) {
                        EntityApp.logger.log("showToast content:${newResult.errmsg}")
                        ToastHelper.showShortToast(AppContext.getContext(),content)
                    }
                }
                EntityApp.logger.log("Job", "${this.coroutineContext[Job]}")
                this.cancel()
            }
            else -> {}
        }
        newResult
    } catch (e: Throwable) {
        // Rethrown so that a cancelled scope is not reported as a network error.
        if (e is CancellationException) throw e
        EntityApp.logNetError(e)
        // Returning from inside catch bypasses the summary log that successful responses get.
        return EntityApp.ApiException.from(e).toResponse()
    }
    EntityApp.logger.log("--apiCall--errno:${result.errno},msg:${result.errmsg}")
    return result
}
