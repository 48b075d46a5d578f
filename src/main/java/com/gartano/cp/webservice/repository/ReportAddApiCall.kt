/*
 * Sends a report for a user with a reason, then post-processes the response within the calling
 * coroutine scope. Non-success errnos are logged and a positive server time is synced. Errno
 * 200021, 10131 and 10137, and 10132 when there is no rid, run a main-thread helper and then
 * cancel the scope. Any throwable other than cancellation becomes an error response.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException

suspend fun CoroutineScope.reportAddApiCall(reportUid: String, reason: String) = try {
    LivingApiModule.instance.livingApi.reportAdd(reportUid, reason).apply {
        if (!isSuccess()) {
            EntityApp.instance.logErrno(errno, errmsg)
        }
        // Null and non-positive times are skipped; only a time above zero updates ServerTimeSync.
        val time = this.time ?: 0
        if (time > 0) {
            ServerTimeSync.update(time)
        }
        when (errno) {
            200021 -> {
                // The helper posts to live data, so it runs on the main dispatcher.
                withContext(Dispatchers.Main) {
                    reportAddApiCallLoginLog(this@apply)
                }
                Log.d("Job", coroutineContext[Job].toString())
                // This cancels the receiver scope without throwing, so execution continues to the
                // final log and the response is returned.
                cancel()
            }
            10131 -> {
                AppLogger.log("EntityApp", "need relogin ${this.errno}, ${this.errmsg}")
                ErrFlow.instance.onErrMessage2(this)
                withContext(Dispatchers.Main) {
                    reportAddApiCallToast(this@apply)
                }
                EntityApp.instance.logger.log("Job", coroutineContext[Job].toString())
                cancel()
            }
            10137 -> {
                AppLogger.log("EntityApp", "need relogin ${this.errno}, ${this.errmsg}")
                ErrFlow.instance.onErrMessage2(this)
                withContext(Dispatchers.Main) {
                    reportAddApiCallToast(this@apply)
                }
                EntityApp.instance.logger.log("Job", coroutineContext[Job].toString())
                cancel()
            }
            10132 -> {
                // Widening to Any? allows the UserInfo type test whatever type data is declared
                // with.
                val data: Any? = data
                val rid = if (data is UserInfo) data.rid else null
                // Relogin handling is skipped when data is a UserInfo with a non-empty rid, for
                // example "r1".
                if (rid.isNullOrEmpty()) {
                    AppLogger.log("EntityApp", "need relogin ${this.errno}, ${this.errmsg}")
                    ErrFlow.instance.onErrMessage2(this@apply)
                    withContext(Dispatchers.Main) {
                        reportAddApiCallToast(this@apply)
                    }
                    EntityApp.instance.logger.log("Job", coroutineContext[Job].toString())
                    cancel()
                }
            }
        }
        // Logged for every response, cancelled branches included.
        EntityApp.instance.logger.log("--apiCall--errno:${this.errno},msg:${this.errmsg}")
    }

} catch (e: Throwable) {
    // Cancellation must keep propagating rather than become a response.
    if (e is CancellationException) throw e
    EntityApp.instance.logNetError(e)
    // Other failures are logged and turned into a response. This includes the
    // IllegalStateException from cancel() on a scope without a Job.
    EntityApp.ApiException.from(e).toResponse()
}
