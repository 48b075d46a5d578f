/*
 * Fetches one page of a user's follow list, with offset and size passed through unchanged, and
 * handles the response before returning it. Failure codes are logged, a positive server time
 * updates the shared clock, and certain codes either post an event or show a toast on the main
 * thread and then cancel the calling scope. Non-cancellation exceptions become an error
 * ResponseResult instead of propagating.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper
import app.log.AppLogger
import app.session.ErrFlow
import api.client.LivingApiModule
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.api.LivingApi
import com.gartano.cp.webservice.bean.FocusListBean
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException

/**
 * 【关注人列表】
 */
suspend fun CoroutineScope.getFollowListApiCall(
    userid: String,
    offset: Int,
    size: Int
): ResponseResult<FocusListBean> {
    return try {
        LivingApiModule.getLivingApi().getFocusList(LivingApi.GetFocusListParam(userid, offset, size)).apply {
            if (!isSuccess) {
                EntityApp.logErrno(errno, errmsg)
            }
            // A missing time becomes 0, so a null or non-positive value leaves the synced server
            // time unchanged.
            val serverTime = time ?: 0L
            if (serverTime > 0) {
                ServerTimeSync.update(serverTime)
            }

            when (errno) {
                200021 -> {
                    withContext(Dispatchers.Main) {
                        // 登录验证通过，发布事件
                        EntityApp.logger.log("Login",errno)
                        StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified").postSticky("cp_event_user_verified")
                    }
                    Log.d("Job",coroutineContext[Job].toString())
                    // Cancelling the receiver scope does not throw here, so this call still
                    // returns the response and the caller fails at its next suspension point.
                    cancel()
                }

                else -> {
                    // A null data or null rid counts as empty, so with errno 10132 this branch
                    // runs unless data is a UserInfo with a non-empty rid.
                    if (errno == 10131 || errno == 10137 || (errno == 10132 && (data as? UserInfo)?.rid.isNullOrEmpty())) {
                        AppLogger.log("EntityApp", "need relogin $errno, $errmsg")
                        // Inside apply, this is the ResponseResult itself.
                        ErrFlow.onErrMessage2(this)
                        withContext(Dispatchers.Main) {
                            if (!errmsg.isNullOrEmpty()) {
                                EntityApp.logger.log("showToast content:${errmsg}")
                                ToastHelper.showShortToast(AppContext.getContext(), errmsg!!)
                            }
                        }
                        EntityApp.logger.log("Job",coroutineContext[Job].toString())
                        cancel()
                    }
                }
            }
        }
    } catch (e: Throwable) {
        // Rethrown so that cancellation is not turned into an error response.
        if (e is CancellationException) throw e
        EntityApp.logNetError(e)
        // This return leaves the function, so the trailing log runs only for responses that
        // arrived.
        return EntityApp.ApiException.fromThrowable(e).toResponse()
    }.apply {
        EntityApp.logger.log("--apiCall--errno:${errno},msg:$errmsg")
    }
}
