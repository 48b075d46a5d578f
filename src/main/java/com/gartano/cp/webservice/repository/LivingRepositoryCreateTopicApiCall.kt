/*
 * Requests topic creation for a key and hands back the same response object after inspecting it.
 * Failures are logged, a positive time field syncs the server clock, and a few errno values
 * trigger user-facing notices and cancel the calling scope. Any non-cancellation throwable is
 * converted into an error response instead of propagating.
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
import com.gartano.cp.webservice.bean.dynamic.TopicEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

internal suspend fun CoroutineScope.createTopicApiCall(
    key: String,
): ResponseResult<TopicEntity> {

    return try {
        LivingApiModule.instance.livingApi.createTopic(key)
            .apply {
                if (!isSuccess) {
                    EntityApp.instance.logErrno(errno, errmsg)
                }

                // A time of 0 or null leaves ServerTimeSync untouched.
                time?.takeIf { it > 0 }?.let { ServerTimeSync.sync(it) }

                if (errno == 200021) {
                    // For errno 200021 the verified event goes out on the main thread before the
                    // scope is cancelled; cancel() does not throw here, so the response still
                    // returns.
                    withContext(Dispatchers.Main) {
                        EntityApp.instance.logger.log("Login", errno)
                        StickyLiveDataRegistry.with("cp_event_user_verified").post("cp_event_user_verified")
                    }
                    Log.d("Job", coroutineContext[Job].toString())
                    // Cancel the calling scope
                    this@createTopicApiCall.cancel()
                } else if (
                    errno == 10131
                    || errno == 10137
                    || (errno == 10132 && (data as? UserInfo)?.rid.isNullOrEmpty())
                ) {
                    AppLogger.log("EntityApp", "need relogin $errno, $errmsg")
                    // The full response is handed to ErrFlow before the toast is shown.
                    ErrFlow.instance.onErrMessage2(this)
                    withContext(Dispatchers.Main) {
                        // errmsg is shown only when it is non-empty, which guarantees the !!
                        // below.
                        if (errmsg.isNullOrEmpty().not()) {
                            EntityApp.instance.logger.log("showToast content:$errmsg")
                            ToastHelper.showShortToast(AppContext.get(), errmsg!!)
                        }
                    }
                    EntityApp.instance.logger.log("Job", coroutineContext[Job].toString())
                    // Cancel the calling scope
                    this@createTopicApiCall.cancel()
                }
            }
    } catch (e: Throwable) {
        // Cancellation must propagate to the caller rather than be mapped to an error response.
        if (e is CancellationException) throw e
        EntityApp.instance.logNetError(e)
        // Failed calls return here without the result log below
        return EntityApp.ApiException
            .fromThrowable(e)
            .toResponse()
    }
        .also {
            // This is logged for every response returned from the try, including ones whose branch
            // cancelled the scope.
            EntityApp.instance.logger.log(
                "--apiCall--errno:${it.errno},msg:${it.errmsg}"
            )
        }
}
