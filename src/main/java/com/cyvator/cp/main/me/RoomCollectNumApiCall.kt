/*
 * Runs a room collect-count lookup through LivingRepository with the same errno logging, clock
 * sync and session handling as the novice-dialog call. Here the relogin decision is first reduced
 * to one Boolean. Because the function is inline, its body is copied into every caller, so edits
 * here take effect only when those callers are recompiled.
 */
package com.cyvator.cp.main.me

import android.util.Log
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.bean.room.RoomCollectNumBean
import com.gartano.cp.webservice.repository.LivingRepository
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

/**
 * No view model is involved, and uid goes straight to LivingRepository.
 */
internal suspend inline fun CoroutineScope.roomCollectNumApiCall(uid: String): ResponseResult<RoomCollectNumBean> {
    return try {
        val response = LivingRepository.roomCollectNum(uid)

        if (!response.isSuccess) {
            EntityApp.logErrno(response.errno, response.errmsg)
        }
        // A null time becomes 0 and is skipped, so only positive timestamps sync the clock.
        val serverTime = response.time ?: 0L
        if (serverTime > 0) {
            ServerTimeSync.sync(serverTime)
        }

        // 200021 maps to false in the relogin check below, so for this code the only steps are the
        // event post and the cancel.
        if (response.errno == 200021) {
            withContext(Dispatchers.Main) {
                EntityApp.logger.log("Login", response.errno)
                StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
                    .postSticky("cp_event_user_verified")
            }
            Log.d("Job", coroutineContext[Job].toString())
            cancel()
        }

        // 10131 and 10137, or 10132 with an empty rid, mean the login has to be renewed
        val needRelogin = when (response.errno) {
            // Absent data, or data that is not a UserInfo, casts to null and counts as an empty
            // rid, so this yields true.
            10132 -> (response.data as? UserInfo)?.rid.isNullOrEmpty()
            10131, 10137 -> true
            else -> false
        }

        if (needRelogin) {
            AppLogger.log("EntityApp", "need relogin ${response.errno}, ${response.errmsg}")
            ErrFlow.onErrMessage2(response)
            withContext(Dispatchers.Main) {
                val errMsg = response.errmsg
                if (!errMsg.isNullOrEmpty()) {
                    EntityApp.logger.log("showToast content:${response.errmsg}")
                    val context = AppContext.getContext()
                    ToastHelper.showShortToast(context, errMsg)
                }
            }

            EntityApp.logger.log("Job", coroutineContext[Job].toString())
            // cancel() does not throw here, so the log and the return below still run.
            cancel()
        }
        EntityApp.logger.log("--apiCall--errno:${response.errno},msg:${response.errmsg}")
        response
    } catch (e: Throwable) {
        // Rethrown so cancellation propagates instead of becoming an error response.
        if (e is CancellationException) throw e
        EntityApp.logNetError(e)
        // Every other throwable is converted into a ResponseResult for the caller.
        EntityApp.ApiException.from(e).toResponse()
    }
}
