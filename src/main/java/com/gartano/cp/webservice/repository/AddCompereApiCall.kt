/*
 * Sends addCompere for a room and user through the living API and post-processes the returned
 * ResponseResult. Failed responses are logged and a positive server time is synced. Two groups of
 * errno values run main-thread side effects and then cancel the receiver scope. Thrown errors
 * become an error response, but cancellation is rethrown.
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

/**
 * 添加主持
 * @param roomId 房间ID
 * @param uid 用户ID
 */
suspend fun CoroutineScope.addCompereApiCall(
    roomId: String,
    uid: String
): ResponseResult<Unit> {
    var resultBean: ResponseResult<Unit>
    try {
        val result = LivingApiModule.instance.livingApi.addCompere(roomId, uid)
        resultBean = result
        if (resultBean.isSuccess.not()) {
            EntityApp.instance.logErrno(resultBean.errno, resultBean.errmsg)
        }
        // 更新服务器时间
        val time = resultBean.time ?: 0L
        // A null time counts as 0, so only a positive timestamp reaches ServerTimeSync.
        if (time > 0L) {
            ServerTimeSync.sync(time)
        }
        val errno = resultBean.errno
        val userInfo = resultBean.data as? UserInfo
        // rid is null whenever data is not a UserInfo, so in that case errno 10132 alone takes the
        // second branch.
        val rid = userInfo?.rid
        if (errno != null && errno == 200021) {
            withContext(Dispatchers.Main) {
                EntityApp.instance.logger.log("Login", resultBean.errno)
                StickyLiveDataRegistry.getStickyLiveData<String>("cp_event_user_verified").postSticky(
                    "cp_event_user_verified"
                )
            }
            Log.d("Job", coroutineContext[Job].toString())
            // cancel() marks the receiver scope's Job cancelled without throwing, so the code
            // still logs and returns resultBean; the caller meets the cancellation at its next
            // suspension point.
            cancel()
        } else if (errno == 10131 || errno == 10137 || (errno == 10132 && rid.isNullOrEmpty())) {
            val errMsg = resultBean.errmsg
            AppLogger.log(
                "EntityApp",
                "need relogin $errno, $errMsg"
            )

            ErrFlow.instance.onErrMessage2(resultBean)
            withContext(Dispatchers.Main) {
                if (errMsg.isNullOrEmpty().not()) {
                    EntityApp.instance.logger.log("showToast content:$errMsg")
                    // The !! holds because the enclosing check already ruled out null and empty.
                    ToastHelper.showShortToast(AppContext.context, errMsg!!)
                }
            }
            EntityApp.instance.logger.log("Job", coroutineContext[Job].toString())
            cancel()
        }
    } catch (e: Throwable) {
        // Rethrowing lets cancellation propagate instead of turning it into an error
        // ResponseResult.
        if (e is CancellationException) throw e
        EntityApp.instance.logNetError(e)
        return EntityApp.ApiException.fromThrowable(e).toResponse<Unit>()
    }
    EntityApp.instance.logger.log("--apiCall--errno:${resultBean.errno},msg:${resultBean.errmsg}")
    return resultBean
}
