/*
 * Requests a room token for room.roomId and returns the response after shared side effects. Failed
 * errnos are logged and a positive server time goes to ServerTimeSync. Errno 200021 posts a sticky
 * event on the main thread. Errnos 10131 or 10137, or 10132 without a rid, go through ErrFlow and
 * may show a toast. Both of these paths then cancel the caller's scope.
 */
package com.cyvator.cp.peldanex

import android.util.Log
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.bean.rtc.RtcRoomTokenEntity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import app.log.AppLogger as LoggerFactory
import app.session.ErrFlow
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

/**
 * 房间token API调用
 *
 * [scope] 是执行本次调用的协程作用域，登录失效时会被取消。
 */
suspend fun PeldaNexViewModel.getRoomTokenApiCall(scope: CoroutineScope): ResponseResult<RtcRoomTokenEntity> {
    val result = try {
        val response = getLivingApi().getRoomToken(room.roomId)
        if (!response.isSuccess) {
            EntityApp.logErrno(response.errno, response.errmsg)
        }
        // A null time counts as 0, so only a positive timestamp is synced.
        val serverTime = response.time ?: 0L
        if (serverTime > 0) {
            ServerTimeSync.sync(serverTime)
        }
        if (response.errno == 200021) {
            // The main-thread switch runs before scope.cancel(), since withContext would throw at
            // once on an already cancelled scope.
            withContext(Dispatchers.Main) {
                EntityApp.getLogger().log("Login", response.errno)
                StickyLiveDataRegistry
                    .getStickyLiveData<String>("cp_event_user_verified")
                    .postSticky("cp_event_user_verified")
            }
            Log.d("Job", scope.coroutineContext[Job].toString())
            scope.cancel()
        } else {
            // The as? cast yields null when data is not a UserInfo, making rid.isNullOrEmpty()
            // true, so errno 10132 with a token payload sets needRelogin.
            val userInfo = response.data as? UserInfo
            val needRelogin = response.errno == 10131 || response.errno == 10137 ||
                    (response.errno == 10132 && userInfo?.rid.isNullOrEmpty())
            if (needRelogin) {
                LoggerFactory.log("EntityApp", "need relogin ${response.errno}, ${response.errmsg}")
                ErrFlow.onErrMessage2(response)
                withContext(Dispatchers.Main) {
                    val msg = response.errmsg
                    if (!msg.isNullOrEmpty()) {
                        EntityApp.getLogger().log("showToast content:${response.errmsg}")
                        ToastHelper.showShortToast(AppContext.getContext(), response.errmsg!!)
                    }
                }
                EntityApp.getLogger().log("Job", scope.coroutineContext[Job].toString())
                // Cancelling does not stop this function: it still reaches the closing log and
                // returns response.
                scope.cancel()
            }
        }
        response
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        EntityApp.logNetError(e)
        // Returning here skips the closing log. Any other Throwable becomes an error response
        // instead of propagating.
        return EntityApp.ApiException.from(e).toResponse()
    }
    EntityApp.getLogger().log("--apiCall--errno:${result.errno},msg:${result.errmsg}")
    return result
}
