/*
 * Fetches a room's info from the living API and screens the reply before returning it. After the
 * server time is synced, errno 200021 posts the verified event via saveAlbumVerified on the main
 * thread. Relogin errnos notify ErrFlow and toast the message. Both of these branches cancel the
 * receiver scope, and any other thrown failure becomes an error response.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.RoomInfoEntity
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

suspend fun CoroutineScope.roomInfoApiCall(roomId: String): ResponseResult<RoomInfoEntity> {
    val response = try {
        val res = LivingApiModule.getLivingApi().roomInfo(roomId)
        if (!res.isSuccess) EntityApp.logErrno(res.errno, res.errmsg)
        // sync server time
        val st = res.time
        if (st != null && st > 0) ServerTimeSync.sync(st)
        if (res.errno != null && res.errno == 200021){
            withContext(Dispatchers.Main){
                saveAlbumVerified(res)
            }
            Log.d("Job", coroutineContext[Job].toString())
            // CoroutineScope.cancel only marks the scope cancelled and does not throw, so the
            // reply is still logged and returned below.
            cancel()
        } else {
            val rid = if ((res.data as Any?) is UserInfo) (res.data as UserInfo).rid else null
            // For example, errno 10132 whose data is not a UserInfo leaves rid null, so it counts
            // as a relogin, as 10131 and 10137 always do.
            if (res.errno == 10131 || res.errno == 10137 || (res.errno == 10132 && rid.isNullOrEmpty())){
                AppLogger.log("EntityApp", "need relogin ${res.errno}, ${res.errmsg}")
                ErrFlow.onErrMessage2(res)
                withContext(Dispatchers.Main){
                    res.errmsg?.takeIf { it.isNotEmpty() }?.let {
                        EntityApp.logger.log("showToast content:${res.errmsg}")
                        ToastHelper.showShortToast(AppContext.getContext(), it)
                    }
                }
                EntityApp.logger.log("Job", coroutineContext[Job].toString())
                cancel()
            }
        }
        res
    } catch (e: Throwable) {
        // Rethrown so that cancellation spreads instead of being turned into an error response.
        if (e is CancellationException) throw e
        EntityApp.logNetError(e)
        return EntityApp.ApiException.fromThrowable(e).toResponse()
    }

    EntityApp.logger.log("--apiCall--errno:${response.errno},msg:${response.errmsg}")
    return response
}
