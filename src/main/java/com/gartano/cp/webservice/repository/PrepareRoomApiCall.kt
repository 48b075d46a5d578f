package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.PrepareRoomBean
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException

/**
 * Requests the prepared room for [roomId] and applies the common response handling.
 * Any failure is turned into an error response.
 */
suspend fun CoroutineScope.prepareRoomApiCall(roomId: String): ResponseResult<PrepareRoomBean> {
    // Any Throwable, including a failure of the request itself, becomes an error response instead
    // of being thrown.
    return try {
        val livingApi = LivingApiModule.instance.livingApi
        val res = livingApi.prepareRoom(roomId)
        // Common error handling.
        if (!res.isSuccess()) {
            EntityApp.instance.logErrno(res.errno, res.errmsg)
        }
        // To sync server time
        val time = res.time ?: 0L
        // A missing time reads as 0, so only a positive server time is passed to the sync.
        if (time > 0L) {
            ServerTimeSync.sync(time)
        }
        // Specified error handling with [ResponseResult<out Any>].
        when (res.errno) {
            200021 ->{
                // The verified event is posted on the main thread and finishes before the scope is
                // cancelled.
                withContext(Dispatchers.Main) {
                    prepareRoomLoginVerified(res)
                }
                Log.d("Job",this@prepareRoomApiCall.coroutineContext[Job].toString())
                // Stop the calling scope once the user is verified.
                this@prepareRoomApiCall.cancel()
            }

            10131, 10137, 10132 ->
                // 10132 only needs a relogin when no rid came back.
                if (res.errno != 10132 || (res.data as? UserInfo)?.rid.isNullOrEmpty()) {
                    AppLogger.log("EntityApp", "need relogin ${res.errno}, ${res.errmsg}")
                    ErrFlow.instance.onErrMessage2(res)
                    withContext(Dispatchers.Main) {
                        prepareRoomErrToast(res)
                    }
                    EntityApp.instance.logger.log("Job",this@prepareRoomApiCall.coroutineContext[Job].toString())
                    this@prepareRoomApiCall.cancel()
                }
        }
        // cancel() does not end this function, so the response is still logged and returned.
        EntityApp.instance.logger.log("--apiCall--errno:${res.errno},msg:${res.errmsg}")
        res
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        EntityApp.instance.logNetError(e)
        return EntityApp.ApiException.from(e).toResponse()
    }
}
