/*
 * Sends a verification-code request to the living API and returns the response after the same
 * post-processing every API call here shares. The four arguments go to the request unchanged. Its
 * result type is ResponseResult<Any>, so the UserInfo cast below only succeeds when the server
 * actually returns user data.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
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
import app.log.AppLogger
import api.client.LivingApiModule
import app.session.ErrFlow
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

/**
 * 请求验证码
 */
suspend fun CoroutineScope.requestCodeApiCall(mobile: String, type: String, captcha: String, captchaType: String): ResponseResult<Any> {
    return runCatching {
        // Any exception from the network call becomes a failed Result and goes straight to
        // getOrElse.
        LivingApiModule.getLivingApi().requestCode(mobile, type, captcha, captchaType)
    }.mapCatching {
        // Exceptions thrown while processing a response are also caught by mapCatching and end in
        // the same error conversion.
        if (!it.isSuccess) {
            EntityApp.logErrno(it.errno, it.errmsg)
        }
        (it.time ?: 0L).let { time -> if (time > 0) ServerTimeSync.syncTime(time) }

        if (it.errno == 200021) {
            // Switching to Dispatchers.Main posts the sticky event from the main thread, and this
            // function suspends until it finishes.
            withContext(Dispatchers.Main) {
                EntityApp.getLogger().log("Login", it.errno)
                StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified").postSticky("cp_event_user_verified")
            }
            Log.d("Job", coroutineContext[Job].toString())
            cancel()
        } else {
            val hasRid = (it.data as? UserInfo)?.rid?.isNotEmpty() == true
            // Errnos 10131 and 10137 always count as relogin, while 10132 counts only when no rid
            // is present.
            val shouldRelogin = when (it.errno) {
                10131,
                10137,
                -> true
                10132 -> !hasRid
                else -> false
            }
            if (shouldRelogin) {
                AppLogger.log("EntityApp", "need relogin ${it.errno}, ${it.errmsg}")
                ErrFlow.onErrMessage2(it)
                // The toast is skipped when errmsg is null or empty, but cancel() still runs.
                withContext(Dispatchers.Main) {
                    val content = it.errmsg
                    if (!content.isNullOrEmpty()) {
                        EntityApp.getLogger().log("showToast content:${it.errmsg}")
                        ToastHelper.showShortToast(AppContext.getContext(), content)
                    }
                }
                EntityApp.getLogger().log("Job", coroutineContext[Job].toString())
                cancel()
            }
        }

        it
    }.getOrElse {
        if (it is CancellationException) throw it
        EntityApp.logNetError(it)
        // The error response is built from the exception rather than from any server reply.
        return EntityApp.ApiException.from(it).toResponse()
    }.also {
        EntityApp.getLogger().log("--apiCall--errno:${it.errno},msg:${it.errmsg}")
    }
}
