/*
 * Fetches the recharge options from the payment API, then inspects the reply before giving it to
 * the caller. Non-success answers are logged, and any positive server time resyncs the local
 * clock. Errno 200021 posts the sticky user-verified event on the main thread. The re-login codes
 * are passed to ErrFlow, and any non-empty errmsg is shown as a toast. Either branch cancels the
 * scope, and thrown errors are turned into a failed ResponseResult.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.PaymentApiModule
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.RechargeOptions
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.log.AppLogger
import app.session.ErrFlow
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

suspend fun PaymentRepository.rechargeOptionsApiCall(): ResponseResult<RechargeOptions?> = coroutineScope {
    val result: ResponseResult<RechargeOptions?> = try {
        PaymentApiModule.instance.paymentApi.getRechargeOptions().also { res ->
            if (!res.isSuccess) EntityApp.instance.logErrno(res.errno, res.errmsg)
            val serverTime = res.time
            // Null or non-positive times, such as 0, are ignored, so a missing timestamp never
            // resets the sync.
            if (serverTime != null && serverTime > 0L) {
                ServerTimeSync.instance.sync(serverTime)
            }

            val e = res.errno
            val rid = (res.data as? UserInfo)?.rid
            // 10131 and 10137 always require re-login, while 10132 requires it only when rid is
            // null or empty.
            val needReLogin: Boolean = e == 10131 || e == 10137 || (e == 10132 && rid.isNullOrEmpty())

            when {
                e == 200021 -> {
                    withContext(Dispatchers.Main) {
                        EntityApp.instance.logger.log("Login", res.errno)
                        StickyLiveDataRegistry.getStickyLiveData<String>("cp_event_user_verified")
                            .postSticky("cp_event_user_verified")
                    }
                    Log.d("Job", "${this@coroutineScope.coroutineContext[Job]}")
                    this@coroutineScope.cancel()
                }

                needReLogin -> {
                    AppLogger.log("EntityApp", "need relogin $e, ${res.errmsg}")
                    ErrFlow.instance.onErrMessage2(res)
                    // The toast is shown on Dispatchers.Main, and an errmsg of null or "" shows
                    // nothing.
                    withContext(Dispatchers.Main) {
                        res.errmsg?.takeIf { it.isNotEmpty() }?.let { v ->
                            EntityApp.instance.logger.log("showToast content:${res.errmsg}")
                            ToastHelper.showShortToast(AppContext.context, v)
                        }
                    }
                    EntityApp.instance.logger.log("Job", "${this@coroutineScope.coroutineContext[Job]}")
                    // After cancel(), the coroutineScope call throws CancellationException when it
                    // completes, so the logged result is not returned.
                    this@coroutineScope.cancel()
                }
            }
        }
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        EntityApp.instance.logNetError(t)
        return@coroutineScope EntityApp.ApiException.from(t).toResponse()
    }
    EntityApp.instance.logger.log("--apiCall--errno:${result.errno},msg:${result.errmsg}")
    result
}
