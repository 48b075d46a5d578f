/*
 * Fetches one page of a feed tab and post-processes the reply before returning it. Failures are
 * logged, a positive server time updates ServerTimeSync, and errno 200021 or a relogin errno
 * triggers main-thread side effects followed by cancelling the receiver scope. Any thrown error
 * other than cancellation is logged and converted by EntityApp.ApiException into a ResponseResult,
 * so callers get a result object instead of an exception.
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
import com.gartano.cp.webservice.bean.feed.FeedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException

suspend inline fun CoroutineScope.getFeedApiCall(tabId: String, offset: Int?, size: Int? ): ResponseResult<FeedList> {
    val responseResult: ResponseResult<FeedList>
    try {
        // A null offset is sent as 0, while size is passed through even when null.
        responseResult = LivingApiModule.instance.livingApi.getFeed(tabId, offset ?: 0, size)
        if (!responseResult.isSuccess) {
            EntityApp.instance.logErrno(responseResult.errno, responseResult.errmsg)
        }
        // A missing time counts as 0, so only a positive server time reaches ServerTimeSync.
        val time = responseResult.time ?: 0L
        if (time > 0) {
            ServerTimeSync.update(time)
        }
        val errno = responseResult.errno
        if (errno == 200021) {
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
            // cancel() only marks the receiver scope's Job as cancelled and does not throw here,
            // so execution still reaches the final log and returns responseResult.
            cancel() // Cancel the current Job
        } else {
            // For errno 10132, relogin is needed only when data is not a UserInfo or its rid is
            // null or empty; a UserInfo with rid "abc" gives false.
            val needReLogin = errno == 10131 || errno == 10137 ||
                (errno == 10132 && (responseResult.data as? UserInfo)?.rid.isNullOrEmpty())

            if (needReLogin) {
                AppLogger.log(
                    "EntityApp", "need relogin " + errno + ", " + responseResult.errmsg
                )
                ErrFlow.instance.onErrMessage2(responseResult)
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
        // Rethrown so cancellation propagates to the caller rather than becoming an error
        // response.
        if (ex is CancellationException) throw ex
        EntityApp.instance.logNetError(ex)
        return EntityApp.ApiException.fromThrowable(ex).toResponse()
    }
    EntityApp.instance.logger.log("--apiCall--errno:" + responseResult.errno + ",msg:" + responseResult.errmsg)
    return responseResult
}
