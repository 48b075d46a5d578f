/*
 * Deletes one comment, given its post id and comment id, through the living API and returns the
 * reply as a ResponseResult carrying a MomentCommentNum. Its steps match deleteMomentApiCall: it
 * logs failed codes and syncs a positive server time. On code 200021 it posts a sticky
 * user-verified event. For 10131 or 10137, and for 10132 without a rid, it passes the reply to
 * ErrFlow, toasts the message and cancels the scope. Any other thrown error becomes an error
 * response from EntityApp.ApiException.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.bean.moment.MomentCommentNum
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import com.gartano.cp.common.util.Logger
import app.session.ErrFlow
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

suspend fun deleteMomentCommentApiCall(
    postId: Int,
    id:Int
): ResponseResult<MomentCommentNum> = coroutineScope {
    val result = try {
        val response = LivingApiModule.getLivingApi()
            .deleteMomentComment(postId, id)
        // Failure codes are only logged here; the reply is still returned unless a case below
        // cancels.
        if (!response.isSuccess) {
            EntityApp.logErrno(response.errno, response.errmsg)
        }
        response.time?.let {
            if (it > 0) {
                ServerTimeSync.setServerTime(it)
            }
        }
        when (response.errno) {
            200021 -> {
                withContext(Dispatchers.Main) {
                    EntityApp.logger.log("Login", response.errno)
                    StickyLiveDataRegistry.getStickyLiveData<String>("cp_event_user_verified")
                        .postSticky("cp_event_user_verified")
                }
                Log.d("Job", coroutineContext[Job].toString())
                cancel()
            }

            10131, 10137, 10132 -> {
                val userInfo = response.data as? UserInfo
                val wrong_rid = userInfo?.rid.isNullOrEmpty()
                // 10132 only asks for a new login when the user has no rid
                if (response.errno != 10132 || wrong_rid) {
                    Logger.i(tag = "EntityApp", content = "need relogin ${response.errno}, ${response.errmsg}")
                    ErrFlow.onErrMessage2(response)

                    withContext(Dispatchers.Main) {
                        // A null or empty message skips the toast, so the !! below never sees
                        // null.
                        if (response.errmsg?.isNotEmpty()==true) {
                            EntityApp.logger.log("showToast content:" + response.errmsg)
                            ToastHelper.showShortToast(AppContext.getContext(), response.errmsg!!)
                        }
                    }

                    EntityApp.logger.log("Job", coroutineContext[Job].toString())
                    // The final log line still runs, but coroutineScope then throws
                    // CancellationException to the caller instead of returning the reply.
                    cancel()
                }
            }
        }
        response
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        EntityApp.logNetError(e)
        return@coroutineScope EntityApp.ApiException.from(e).toResponse()
    }
    EntityApp.logger.log("--apiCall--errno:" + result.errno + ",msg:" + result.errmsg)

    return@coroutineScope result
}
