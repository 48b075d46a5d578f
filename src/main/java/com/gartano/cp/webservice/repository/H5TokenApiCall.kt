/*
 * Fetches an H5 token for a user from the living API and checks the response before returning it.
 * A positive server time in the response resyncs the clock. Errno 200021 posts a sticky
 * user-verified event on the main thread, and the relogin errnos go to ErrFlow and show a toast;
 * both cases then cancel the caller's scope. Other failures are logged and turned into an error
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
import com.gartano.cp.webservice.bean.H5TokenBean
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

/**
 * Because this is inline with a CoroutineScope receiver, this refers to the caller's scope, so the
 * cancel calls below cancel the caller's Job.
 */
suspend inline fun CoroutineScope.h5TokenApiCall(userId: String): ResponseResult<H5TokenBean> {
    var t: ResponseResult<H5TokenBean>
    try {
        t = LivingApiModule.instance.getLivingApi().getH5Token(userId)
        if (!t.isSuccess()) {
            // A non-success errno is only logged here; the response still goes through the checks
            // below and is returned.
            EntityApp.instance.logErrno(t.errno, t.errmsg)
        }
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
            withContext(Dispatchers.Main) {
                t.errmsg?.let {
                    if (it.isNotEmpty() == true) {
                        EntityApp.instance.logger.log("showToast content:${t.errmsg}" )
                        ToastHelper.showShortToast(AppContext.context, it)
                    }
                }
            }
            EntityApp.instance.logger.log("Job", this.coroutineContext[Job].toString())
            // cancel only marks the Job as cancelled. Execution still reaches the log and returns
            // t, and the caller gets a CancellationException at its next suspension point.
            this.cancel()
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        EntityApp.instance.logNetError(e)
        // Any other Throwable caught here becomes an error response; cancellation is rethrown.
        return EntityApp.ApiException.from(e).toResponse()
    }
    EntityApp.instance.logger.log("--apiCall--errno:${t.errno},msg:${t.errmsg}")


    return t
}
