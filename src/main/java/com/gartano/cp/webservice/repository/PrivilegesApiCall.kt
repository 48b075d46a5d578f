/*
 * Fetches the privileges payload from the living API, syncs the clock from the response time and
 * reacts to session error codes before returning the result. Code 200021 posts a sticky
 * verification event; 10131, 10137, or 10132 without an rid go to the error flow with a toast.
 * Both of these branches cancel the calling scope.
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
import com.gartano.cp.webservice.bean.UserLevelEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

internal suspend fun CoroutineScope.privilegesApiCall(): ResponseResult<UserLevelEntity> {
    var result: ResponseResult<UserLevelEntity>
    try {
        result = LivingApiModule.livingApi.getPrivileges()
        if (!result.isSuccess) {
            EntityApp.logErrno(result.errno,result.errmsg)
        }
        // A missing, zero or negative time leaves the synced clock untouched.
        val time = result.time ?: 0L
        if (time > 0L) {
            ServerTimeSync.update(time)
        }
        val errno = result.errno
        // The safe cast yields null when data is not a UserInfo, so rid is null and code 10132
        // alone then satisfies the relogin check.
        val user = result.data as? UserInfo?
        val rid = user?.rid
        if (errno == 200021) {
            // 告诉用户需要验证信息
            withContext(Dispatchers.Main) {
                EntityApp.logger.log("Login",result.errno)
                StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
                    .postSticky("cp_event_user_verified")
            }
            val job = coroutineContext[Job]
            Log.d("Job", "$job")
            // cancel() only marks the scope's job cancelled; execution still reaches the log and
            // return below, and the caller sees cancellation at its next suspension point.
            cancel()
        }
        else if (errno == 10131
            || errno == 10137
            || (errno == 10132 && rid.isNullOrEmpty())
        ) {
            //需要重新登录
            AppLogger.print("EntityApp","need relogin " + errno + ", " + result.errmsg)
            ErrFlow.onErrMessage2(result)

            withContext(Dispatchers.Main) {
                val message = result.errmsg
                if (!message.isNullOrEmpty()) {
                    EntityApp.logger.log("showToast content:" + result.errmsg)
                    ToastHelper.showShortToast(AppContext.getContext(), message)
                }
            }
            EntityApp.logger.log("Job","${coroutineContext[Job]}")
            cancel()
        }
    } catch (th: Throwable) {
        // Rethrowing keeps coroutine cancellation propagating instead of turning it into an error
        // response.
        if (th is CancellationException) throw th
        EntityApp.logNetError(th)
        // Any other failure, such as a network error, is converted into an error ResponseResult
        // rather than thrown.
        return EntityApp.ApiException.from(th).run {
            toResponse()
        }
    }
    EntityApp.logger.log("--apiCall--errno:" + result.errno + ",msg:" + result.errmsg)
    return result
}
