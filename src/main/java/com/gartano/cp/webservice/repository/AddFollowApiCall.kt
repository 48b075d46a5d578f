/*
 * Follows a user by uid through the living API's addFollow and returns its ResponseResult after
 * shared handling. The response's time feeds ServerTimeSync. Errno 200021 posts a sticky verified
 * event on the main thread. Errno 10131, 10137, or 10132 without a rid goes to ErrFlow and may
 * show a toast. Both branches then cancel the calling scope. Exceptions other than cancellation
 * are logged and converted to an error response.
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
 * 关注用户
 * @param uid 用户UID
 */
suspend fun CoroutineScope.addFollowApiCall(
    uid: String
): ResponseResult<Unit> {
    var resultBean: ResponseResult<Unit>
    try {
        val result = LivingApiModule.instance.livingApi.addFollow(uid)
        resultBean = result
        // Only failures are logged here; the errno checks below still run for every response.
        if (resultBean.isSuccess.not()) {
            EntityApp.instance.logErrno(resultBean.errno, resultBean.errmsg)
        }
        // 更新服务器时间
        val time = resultBean.time ?: 0L
        if (time > 0L) {
            ServerTimeSync.sync(time)
        }
        val errno = resultBean.errno
        val userInfo = resultBean.data as? UserInfo
        val rid = userInfo?.rid
        if (errno != null && errno == 200021) {
            withContext(Dispatchers.Main) {
                EntityApp.instance.logger.log("Login", resultBean.errno)
                StickyLiveDataRegistry.getStickyLiveData<String>("cp_event_user_verified").postSticky(
                    "cp_event_user_verified"
                )
            }
            Log.d("Job", coroutineContext[Job].toString())
            cancel()
        } else if (errno == 10131 || errno == 10137 || (errno == 10132 && rid.isNullOrEmpty())) {
            val errMsg = resultBean.errmsg
            AppLogger.log(
                "EntityApp",
                "need relogin $errno, $errMsg"
            )

            // ErrFlow receives the whole response before any toast is shown on the main thread.
            ErrFlow.instance.onErrMessage2(resultBean)
            withContext(Dispatchers.Main) {
                if (errMsg.isNullOrEmpty().not()) {
                    EntityApp.instance.logger.log("showToast content:$errMsg")
                    ToastHelper.showShortToast(AppContext.context, errMsg!!)
                }
            }
            EntityApp.instance.logger.log("Job", coroutineContext[Job].toString())
            // As in the first branch, cancel() does not throw, so the function still returns
            // resultBean to a caller whose scope is now cancelled.
            cancel()
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        EntityApp.instance.logNetError(e)
        // The value from fromThrowable is turned into the returned ResponseResult<Unit> by
        // toResponse.
        return EntityApp.ApiException.fromThrowable(e).toResponse<Unit>()
    }
    EntityApp.instance.logger.log("--apiCall--errno:${resultBean.errno},msg:${resultBean.errmsg}")
    return resultBean
}
