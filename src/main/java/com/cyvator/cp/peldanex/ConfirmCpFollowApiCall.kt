/*
 * Fetches the dialog user's state in the caller's scope and logs each outcome once through
 * toResponse. Code 200021 posts a sticky event on the main thread. Relogin codes go to the error
 * flow with an optional toast. Both branches cancel the caller's scope but still return the
 * response.
 */
package com.cyvator.cp.peldanex

import android.util.Log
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

internal class ConfirmCpFollowApiCall(
    private val model: PeldaNexViewModel,
    private val currentDialog: CpFollowEvent,
) {
    suspend operator fun CoroutineScope.invoke(): ResponseResult<Unit> {
        return try {
            // A null uid is sent as an empty string.
            val result = model.getLivingApi().fetchUserState(currentDialog.userInfo.uid ?: "")
            if (!result.isSuccess) {
                EntityApp.instance.logErrno(result.errno, result.errmsg)
            }
            (result.time ?: 0L).takeIf { it > 0 }?.let { ServerTimeSync.sync(it) }
            if (result.errno == 200021) {
                withContext(Dispatchers.Main) {
                    EntityApp.instance.logger.log("Login", result.errno)
                    StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
                        .postSticky("cp_event_user_verified")
                }
                Log.d("Job", this.coroutineContext[Job].toString())
                this.cancel()
            }
            else if (when (result.errno) {
                    10131,
                    10137,
                         -> true

                    10132
                         -> (result.data as? UserInfo)?.rid.isNullOrEmpty()
                    else   -> false
                }
            ) {
                AppLogger.log("EntityApp", "need relogin ${result.errno}, ${result.errmsg}")
                ErrFlow.instance.onErrMessage2(result)
                withContext(Dispatchers.Main) {
                    // The toast shows only for a non-empty message, and the !! below relies on
                    // that check.
                    if (result.errmsg.isNullOrEmpty().not()) {
                        EntityApp.instance.logger.log("showToast content:${result.errmsg}")
                        ToastHelper.showShortToast(AppContext.getContext(), result.errmsg!!)
                    }
                }
                EntityApp.instance.logger.log("Job", this.coroutineContext[Job].toString())
                // cancel does not throw here, so result is still returned, but later suspensions
                // in this scope fail with CancellationException.
                this.cancel()
            }
            result
        } catch (t: Throwable) {
            // Cancellation is rethrown so it does not become an error response.
            if (t is CancellationException) throw t
            EntityApp.instance.logNetError(t)
            // The return skips the trailing toResponse, so the log line is written only once.
            return EntityApp.ApiException.fromThrowable(t).toResponse()
        }.toResponse()
    }

    // 打印返回日志
    private fun ResponseResult<Unit>.toResponse(): ResponseResult<Unit> = this.apply {
        EntityApp.instance.logger.log("--apiCall--errno:$errno,msg:$errmsg")
    }
}
