/*
 * Deletes one moment by id through the living API and returns the reply as a ResponseResult,
 * logging error codes and syncing server time on the way. Code 200021 posts a sticky user-verified
 * event on the main thread. Codes 10131 and 10137, and 10132 when the user has no rid, pass the
 * reply to ErrFlow, toast its message and cancel the scope. In both of these cases the caller sees
 * cancellation rather than a result. Any other thrown error becomes an error response from
 * EntityApp.ApiException.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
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

suspend fun deleteMomentApiCall(
    id:Int
): ResponseResult<Unit> = coroutineScope {
    val result = try {
        val response = LivingApiModule.getLivingApi().deleteMoment(id)
        if (!response.isSuccess) {
            EntityApp.logErrno(response.errno, response.errmsg)
        }
        // Only a positive time updates the clock, so a missing or zero time leaves ServerTimeSync
        // unchanged.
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
                // Code after this still runs, but coroutineScope then ends with a
                // CancellationException, so the caller never gets this response.
                cancel()
            }

            10131, 10137, 10132 -> {
                val userInfo = response.data as? UserInfo
                // True when data is not a UserInfo, or has a null or empty rid; for example, rid
                // "" gives true.
                val wrong_rid = userInfo?.rid.isNullOrEmpty()
                // 10132 only asks for a new login when the user has no rid
                if (response.errno != 10132 || wrong_rid) {
                    Logger.i(tag = "EntityApp", content = "need relogin ${response.errno}, ${response.errmsg}")
                    ErrFlow.onErrMessage2(response)

                    withContext(Dispatchers.Main) {
                        if (response.errmsg?.isNotEmpty() == true) {
                            EntityApp.logger.log("showToast content:" + response.errmsg)
                            ToastHelper.showShortToast(AppContext.getContext(), response.errmsg!!)
                        }
                    }

                    EntityApp.logger.log("Job", coroutineContext[Job].toString())
                    cancel()
                }
            }
        }
        response
    } catch (e: Throwable) {
        // Rethrown so the cancel() calls above, and the caller's own cancellation, are not turned
        // into an error response.
        if (e is CancellationException) throw e
        EntityApp.logNetError(e)
        return@coroutineScope EntityApp.ApiException.from(e).toResponse()
    }
    EntityApp.logger.log("--apiCall--errno:" + result.errno + ",msg:" + result.errmsg)

    return@coroutineScope result
}
