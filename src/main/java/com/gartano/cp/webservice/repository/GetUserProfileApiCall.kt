/*
 * Fetches a user profile for uid from the living API and runs shared handling on the response
 * before returning it. A non-success errno is logged, and a positive server time is passed to
 * ServerTimeSync. Errno 200021 posts a sticky "cp_event_user_verified" event on the main thread
 * and then cancels the calling scope. The relogin codes forward the response to ErrFlow, toast
 * errmsg on the main thread and also cancel the scope. Any other throwable is logged and turned
 * into an error response, while cancellation is rethrown.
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
import com.gartano.cp.webservice.bean.UserProfileEntity
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

suspend fun CoroutineScope.getUserProfileApiCall(uid: String):ResponseResult<UserProfileEntity> {
    val response: ResponseResult<UserProfileEntity>
    try {
        val apiService = LivingApiModule.instance.livingApi
        response = apiService.getUserProfile(uid)
        if (!response.isSuccess) {
            EntityApp.instance.logErrno(response.errno, response.errmsg)
        }
        val respTime = response.time
        // A null or non-positive time skips the sync, so only positive server timestamps reach
        // ServerTimeSync.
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
            // cancel() does not throw, so control still reaches the final log and returns
            // response; the cancellation shows up at the next suspension point in this scope.
            this.cancel()
        }else{
            // Only a UserInfo payload yields rid; any other data type gives null, so code 10132
            // with a non-UserInfo payload or an empty rid needs relogin, while 10132 with a
            // non-empty rid does not.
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
        // Without this rethrow, the catch would turn coroutine cancellation into an ordinary error
        // response.
        if (e is CancellationException) throw e
        EntityApp.instance.logNetError(e)
        // Any other Throwable becomes an error response here; cancellation is passed on.
        return EntityApp.ApiException.fromThrowable(e).toResponse()
    }
    (EntityApp.instance.logger).log("--apiCall--errno:${response.errno},msg:${response.errmsg}")
    return response
}
