/*
 * Loads the hot topic list from the living API and checks the response before returning it.
 * Non-success errnos are logged, and a positive server time resyncs the clock. Errno 200021 posts
 * a sticky user-verified event, and the relogin errnos report to ErrFlow and toast the message;
 * both cases cancel the caller's scope. Exceptions other than cancellation become an error
 * ResponseResult.
 */
package com.gartano.cp.webservice.repository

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
import com.gartano.cp.webservice.bean.dynamic.TopicListEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException

suspend inline fun CoroutineScope.hotTopicsApiCall(): ResponseResult<TopicListEntity> {
    var t: ResponseResult<TopicListEntity>
    try {
        t = LivingApiModule.instance.getLivingApi().getHotTopics()
        if (!t.isSuccess()) {
            EntityApp.instance.logErrno(t.errno, t.errmsg)
        }
        // A null or non-positive time is skipped, so only real server timestamps adjust the clock.
        t.time?.let { if (it > 0) ServerTimeSync.sync(it) }
        // 200021: the user has been verified
        if (t.errno == 200021) {
            withContext(Dispatchers.Main) {
                EntityApp.instance.logger.log("Login",t.errno )
                StickyLiveDataRegistry.getStickyLiveData<String>("cp_event_user_verified").postSticky(
                    "cp_event_user_verified")
            }

            Log.d("Job", this.coroutineContext[Job].toString())
            this.cancel()
        }
        // these codes require the user to log in again
        else if (t.errno == 10131 || t.errno == 10137 || (t.errno == 10132 && ((t.data as? UserInfo)?.rid.isNullOrEmpty() == true))) {
            AppLogger.instance.log("EntityApp", "need relogin ${t.errno}, ${t.errmsg}")
            ErrFlow.instance.onErrMessage2(t)
            // The toast has to run on the main thread, and a null or empty errmsg shows nothing.
            withContext(Dispatchers.Main) {
                t.errmsg?.let {
                    if (it.isNotEmpty() == true) {
                        EntityApp.instance.logger.log("showToast content:${t.errmsg}" )
                        ToastHelper.showShortToast(AppContext.context, it)
                    }
                }
            }
            EntityApp.instance.logger.log("Job", this.coroutineContext[Job].toString())
            this.cancel()
        }
    } catch (e: Throwable) {
        // Rethrowing lets cancellation reach the caller instead of being logged and returned as a
        // network error response.
        if (e is CancellationException) throw e
        EntityApp.instance.logNetError(e)
        // Returning here means the errno summary log below runs only for responses that were
        // actually received.
        return EntityApp.ApiException.from(e).toResponse()
    }
    EntityApp.instance.logger.log("--apiCall--errno:${t.errno},msg:${t.errmsg}")


    return t
}
