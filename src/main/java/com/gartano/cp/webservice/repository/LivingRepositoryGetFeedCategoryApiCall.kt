/*
 * Loads the feed category list and applies one fixed sequence of checks to the reply before
 * returning it. Errors are logged and a positive server time is recorded. Errno 200021 posts a
 * sticky user-verified event, while relogin errnos go to ErrFlow and may show a toast; both paths
 * then cancel the receiver scope. Exceptions other than CancellationException are logged and
 * returned as a ResponseResult built by EntityApp.ApiException.
 */
package com.gartano.cp.webservice.repository

import android.content.Context
import android.util.Log
import api.client.LivingApiModule
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.bean.feed.FeedCategoryListEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException

suspend fun CoroutineScope.getFeedCategoryApiCall(): ResponseResult<FeedCategoryListEntity> {
    val responseResult: ResponseResult<FeedCategoryListEntity>
    try {
        responseResult = LivingApiModule.instance.livingApi.getFeedCategory()
        if (!responseResult.isSuccess) {
            EntityApp.instance.logErrno(responseResult.errno, responseResult.errmsg)
        }
        // Null or non-positive times are ignored, so ServerTimeSync is never set back to zero.
        val time = responseResult.time ?: 0L
        if (time > 0) {
            ServerTimeSync.update(time)
        }
        val errno = responseResult.errno
        if (errno == 200021) {
            // The event is posted on the main dispatcher, and this coroutine resumes its original
            // context before cancel().
            withContext(Dispatchers.Main) {
                EntityApp.instance.logger.log(
                    "Login",
                    responseResult.errno
                )
                // 发送用户验证事件
                StickyLiveDataRegistry.getStickyLiveData<String>("cp_event_user_verified")
                    .postSticky("cp_event_user_verified")
            }
            Log.d("Job", coroutineContext[Job].toString())
            // Cancelling the scope does not stop this function; the result is still logged and
            // returned.
            cancel() // Cancel the current Job
        } else {
            // Errnos 10131 and 10137 always require relogin; 10132 requires it unless data is a
            // UserInfo with a non-empty rid.
            val needReLogin = errno == 10131 || errno == 10137 ||
                (errno == 10132 && (responseResult.data as? UserInfo)?.rid.isNullOrEmpty())

            if (needReLogin) {
                AppLogger.log(
                    "EntityApp", "need relogin " + errno + ", " + responseResult.errmsg
                )
                ErrFlow.instance.onErrMessage2(responseResult)
                // The toast is shown on the main thread and only when errmsg is non-empty, so the
                // !! below cannot meet null.
                withContext(Dispatchers.Main) {
                    val content = responseResult.errmsg
                    if (!content.isNullOrEmpty()) {
                       EntityApp.instance.logger.log(
                            "showToast content:" + responseResult.errmsg
                        )
                        val appContext: Context = AppContext.getContext()
                        ToastHelper.showShortToast(
                            appContext,
                            responseResult.errmsg!!
                        )
                    }
                }
                EntityApp.instance.logger.log(
                    "Job",
                    coroutineContext[Job].toString()
                )
                cancel() // Cancel the current Job
            }
        }

    } catch (ex: Throwable) {
        // CancellationException is rethrown before the generic handling so that cancellation is
        // not reported as a network error.
        if (ex is CancellationException) throw ex
        EntityApp.instance.logNetError(ex)
        return EntityApp.ApiException.fromThrowable(ex).toResponse()
    }
    EntityApp.instance.logger.log("--apiCall--errno:" + responseResult.errno + ",msg:" + responseResult.errmsg)
    return responseResult
}
