/*
 * Fetches the voice sign from the living API, which takes no parameters, and runs shared handling
 * on the response before returning it. A failed errno is logged, and a positive server time
 * resynchronises ServerTimeSync. Errno 200021 publishes the sticky user-verified event on the main
 * thread and cancels the calling scope. The relogin codes hand the response to ErrFlow, show
 * errmsg as a toast and cancel the scope as well. Other throwables are logged and converted into
 * an error response; cancellation propagates.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import app.log.AppLogger
import app.session.ErrFlow
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.bean.VoiceSignEntity
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

suspend fun CoroutineScope.getVoiceSignApiCall(): ResponseResult<VoiceSignEntity> {
    val response: ResponseResult<VoiceSignEntity>
    try {
        val apiService = LivingApiModule.instance.livingApi
        response = apiService.getVoiceSign()
        if (!response.isSuccess) {
            EntityApp.instance.logErrno(response.errno, response.errmsg)
        }
        val respTime = response.time
        // The time is read once into respTime; zero or null means no server time, so no sync
        // happens.
        if ((respTime ?: 0L) > 0L) ServerTimeSync.sync(respTime ?: 0L)
        val code = response.errno
        if (code == 200021) {
            withContext(Dispatchers.Main)
            {
                   (EntityApp.instance.logger).log("Login", response.errno)
                StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
                    .postSticky("cp_event_user_verified")
            }
            Log.d("Job","${this.coroutineContext[Job]}")
            // The scope's Job is cancelled without throwing, so execution falls through to the
            // closing log and still returns this response.
            this.cancel()
        }else{
            // The cast gives null for any payload that is not a UserInfo, so for code 10132 a
            // VoiceSignEntity payload, or an empty rid, counts as needing relogin.
            val rid = (response.data as? UserInfo)?.rid
            // Error codes after which the user has to log in again
            val needLogin = (code == 10131
                    || code == 10137
                    || (code == 10132 && rid.isNullOrEmpty()))
            if (needLogin) {
                AppLogger.log(
                    "EntityApp",
                    "need relogin ${code}, ${response.errmsg}"
                )
                ErrFlow.instance.onErrMessage2(response)
                withContext(Dispatchers.Main)
                {
                    // The toast is skipped for a null or empty errmsg, which also guards the !!
                    // below.
                    if (!response.errmsg.isNullOrEmpty()) {
                        (EntityApp.instance.logger).log("showToast content:" + response.errmsg)
                        ToastHelper.showShortToast(AppContext.getContext(), response.errmsg!!)
                    }

                }
                EntityApp.instance.logger.log("Job", "${this.coroutineContext[Job]}")
                this.cancel()
            }
        }
    } catch (e: Throwable) {
        // Passing CancellationException through keeps cancellation from being reported as a
        // network error.
        if (e is CancellationException) throw e
        EntityApp.instance.logNetError(e)
        // Network errors end up as an error response; cancellation is passed on to the caller.
        return EntityApp.ApiException.fromThrowable(e).toResponse()
    }
    (EntityApp.instance.logger).log("--apiCall--errno:${response.errno},msg:${response.errmsg}")
    return response
}
