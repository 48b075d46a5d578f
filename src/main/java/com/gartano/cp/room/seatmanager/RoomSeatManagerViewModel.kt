package com.gartano.cp.room.seatmanager

import android.util.Log
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.bean.asSimple
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

class RoomSeatManagerViewModel {

    /**
     * The toast text follows the state before the request: an open mic has just been closed, a
     * closed one opened. The reload runs whether or not the request succeeded.
     */
    private suspend fun CoroutineScope.muteUserRequest(user: RoomSeatCommonUser) {
        EntityApp.instance.getLogger().log("--apiCall--")
        val result = withContext(Dispatchers.IO) { apiCall(user) }
        val str = if (user.isAudioOn) {
            "闭麦成功"
        } else {
            "开麦成功"
        }
        onEvent(RoomSeatManagerEvent.SuccessEvent(result.asSimple(str)))
        loadData()
    }

    private suspend fun CoroutineScope.apiCall(user: RoomSeatCommonUser): ResponseResult<Unit> {
        val result = try {
            requestUser(user)
        } catch (e: Throwable) {
            EntityApp.instance.logNetError(e)
            // Every failure becomes a response, so the caller always gets a result to report.
            return EntityApp.ApiException.from(e).toResponse()
        }
        EntityApp.instance.getLogger().log("--apiCall--errno:${result.errno},msg:${result.errmsg}")
        return result
    }

    private suspend fun CoroutineScope.requestUser(user: RoomSeatCommonUser): ResponseResult<Unit> {
        // "2" is sent when audio is on and "1" when it is off, matching the wording chosen in
        // muteUserRequest.
        val type = if (user.isAudioOn) {
            "2"
        } else {
            "1"
        }
        val result = api.muteUser(user.linkid, type)
        if (!result.isSuccess) {
            EntityApp.instance.logErrno(result.errno, result.errmsg)
        }

        // 同步时间
        val timestamp = result.time ?: 0L
        // A missing time counts as 0, so only a positive server time updates the clock sync.
        if (timestamp > 0) {
            ServerTimeSync.update(timestamp)
        }

        val errno = result.errno
        when (errno) {
            200021 -> {
                withContext(Dispatchers.Main) {
                    loginEvent(result)
                }
                Log.d("Job", coroutineContext[Job].toString())
                // This cancels the receiver scope, so the surrounding withContext ends with a
                // CancellationException and the success event and reload never run.
                cancel()
            }
            10131, 10137 -> {
                AppLogger.log("EntityApp", "need relogin ${errno}, ${result.errmsg}")
                ErrFlow.instance.onErrMessage2(result)
                withContext(Dispatchers.Main) {
                    toastError(result)
                }
                EntityApp.instance.getLogger().log("Job", coroutineContext[Job].toString())
                cancel()
            }
            10132 -> {
                // 10132 leads to relogin only when the data is not a UserInfo or carries no rid.
                if (((result.data as? UserInfo)?.rid.orEmpty()).isEmpty()) {
                    AppLogger.log("EntityApp", "need relogin ${errno}, ${result.errmsg}")
                    ErrFlow.instance.onErrMessage2(result)
                    withContext(Dispatchers.Main) {
                        toastError(result)
                    }
                    EntityApp.instance.getLogger().log("Job", coroutineContext[Job].toString())
                    cancel()
                }
            }
        }
        return result
    }

    private fun loginEvent(result: ResponseResult<Unit>) {
        EntityApp.instance.getLogger().log("Login", result.errno)
        StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
            .postSticky("cp_event_user_verified")
    }

    private fun toastError(result: ResponseResult<Unit>) {
        val content: String? = result.errmsg
        // A null or empty message shows no toast.
        if (!content.isNullOrEmpty()) {
            EntityApp.instance.getLogger().log("showToast content:" + content)
            ToastHelper.showShortToast(AppContext.getContext(), content)
        }
    }
}
