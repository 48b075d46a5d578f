/*
 * Wraps one novice-dialog check on the view model's activity API in shared response handling:
 * errno logging, server clock sync and session handling keyed on errno. For 200021 and for the
 * relogin codes, it runs its side effects on Main and then cancels the calling scope. cancel()
 * does not stop this function itself, so on the non-exception path the response is returned as
 * received. Failures other than cancellation come back as a ResponseResult instead of being
 * thrown.
 */
package com.cyvator.cp.main.me

import android.util.Log
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.NoviceDialogEntity
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.log.AppLogger
import app.session.ErrFlow
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

/**
 * The view model is used only for its activityApi, and uid is passed through unchanged.
 */
internal suspend fun CoroutineScope.checkNoviceDialogApiCall(viewModel: MeViewModel, uid: String): ResponseResult<NoviceDialogEntity> {
    return try {
        val response = viewModel.activityApi.checkNoviceDialog(uid)
        if (!response.isSuccess) {
            EntityApp.logErrno(response.errno, response.errmsg)
        }
        // A missing time is read as 0, so time = null gives 0 and no sync; only a positive server
        // timestamp reaches ServerTimeSync.
        val serverTime = response.time ?: 0L
        if (serverTime > 0) {
            ServerTimeSync.sync(serverTime)
        }
        // 10131 and 10137, or 10132 with an empty rid, mean the login has to be renewed
        when (response.errno) {
            200021 -> {
                // Switches to Main only for the log and the event post, then resumes on the
                // caller's dispatcher before cancel().
                withContext(Dispatchers.Main) {
                    EntityApp.logger.log("Login", response.errno)
                    StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
                        .postSticky("cp_event_user_verified")
                }
                Log.d("Job", coroutineContext[Job].toString())
                // Cancels the receiver scope, so later suspensions in it see cancellation; this
                // function still falls through to the final log and return.
                cancel()
            }

            10132 -> {
                // The safe cast gives null when data is missing or is not a UserInfo, and
                // isNullOrEmpty() is true for null, so such a 10132 counts as an empty rid; a
                // non-empty rid skips the block and the response returns untouched.
                val ridEmpty = (response.data as? UserInfo)?.rid.isNullOrEmpty()
                if (ridEmpty) {
                    AppLogger.log("EntityApp", "need relogin ${response.errno}, ${response.errmsg}")
                    ErrFlow.onErrMessage2(response)
                    // An empty or null errmsg still logs and cancels but shows no toast.
                    withContext(Dispatchers.Main) {
                        val errMsg = response.errmsg
                        if (!errMsg.isNullOrEmpty()) {
                            EntityApp.logger.log("showToast content:${response.errmsg}")
                            val context = AppContext.getContext()
                            ToastHelper.showShortToast(context, errMsg)
                        }
                    }
                    EntityApp.logger.log("Job", coroutineContext[Job].toString())
                    cancel()
                }
            }

            // Same steps as the 10132 branch but with no rid check; ErrFlow receives the whole
            // response before the toast.
            10131, 10137 -> {
                AppLogger.log("EntityApp", "need relogin ${response.errno}, ${response.errmsg}")
                ErrFlow.onErrMessage2(response)
                withContext(Dispatchers.Main) {
                    val errMsg = response.errmsg
                    if (!errMsg.isNullOrEmpty()) {
                        EntityApp.logger.log("showToast content:${response.errmsg}")
                        val context = AppContext.getContext()
                        ToastHelper.showShortToast(context, errMsg)
                    }
                }
                EntityApp.logger.log("Job", coroutineContext[Job].toString())
                cancel()
            }
        }
        EntityApp.logger.log("--apiCall--errno:${response.errno},msg:${response.errmsg}")
        response
    } catch (e: Throwable) {
        // Cancellation is rethrown so it propagates rather than being turned into an error
        // response.
        if (e is CancellationException) throw e
        EntityApp.logNetError(e)
        // Any other failure, network or parsing, becomes a ResponseResult built from the
        // exception, so callers always get a result object.
        EntityApp.ApiException.from(e).toResponse()
    }
}
