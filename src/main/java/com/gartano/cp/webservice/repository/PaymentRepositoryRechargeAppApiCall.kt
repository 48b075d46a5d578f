/*
 * Creates a recharge order through the payment API and checks the reply before returning it. The
 * checks run in order. Failures are logged, and a positive server time resyncs the clock. Errno
 * 200021 then posts a sticky user-verified event, while the re-login codes go to ErrFlow along
 * with a toast, and both of those branches cancel the enclosing scope. Thrown errors become an
 * error ResponseResult, while cancellation passes through.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.PaymentApiModule
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.api.PaymentApi
import com.gartano.cp.webservice.bean.RechargePayInfo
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

suspend fun PaymentRepository.rechargeAppApiCall(param: PaymentApi.RechargeAppParam): ResponseResult<RechargePayInfo?> = coroutineScope {
    val result: ResponseResult<RechargePayInfo?> = try {
        PaymentApiModule.instance.paymentApi.createRecharge(param).also { res ->
            if (!res.isSuccess) EntityApp.instance.logErrno(res.errno, res.errmsg)
            val serverTime = res.time
            if (serverTime != null && serverTime > 0L) {
                ServerTimeSync.instance.sync(serverTime)
            }

            val e = res.errno
            val rid = (res.data as? UserInfo)?.rid
            // Example: errno 10132 with rid null or "" gives true, and with rid "a1" gives false.
            // Data that isn't a UserInfo leaves rid null, so 10132 then always counts.
            val needReLogin: Boolean = e == 10131 || e == 10137 || (e == 10132 && rid.isNullOrEmpty())

            when {
                e == 200021 -> {
                    withContext(Dispatchers.Main) {
                        EntityApp.instance.logger.log("Login", res.errno)
                        StickyLiveDataRegistry.getStickyLiveData<String>("cp_event_user_verified")
                            .postSticky("cp_event_user_verified")
                    }
                    Log.d("Job", "${this@coroutineScope.coroutineContext[Job]}")
                    // Cancelling this scope makes the coroutineScope call end in a
                    // CancellationException, so the caller never receives res on this path.
                    this@coroutineScope.cancel()
                }

                needReLogin -> {
                    AppLogger.log("EntityApp", "need relogin $e, ${res.errmsg}")
                    ErrFlow.instance.onErrMessage2(res)
                    withContext(Dispatchers.Main) {
                        res.errmsg?.takeIf { it.isNotEmpty() }?.let { v ->
                            EntityApp.instance.logger.log("showToast content:${res.errmsg}")
                            ToastHelper.showShortToast(AppContext.context, v)
                        }
                    }
                    EntityApp.instance.logger.log("Job", "${this@coroutineScope.coroutineContext[Job]}")
                    this@coroutineScope.cancel()
                }
            }
        }
    } catch (t: Throwable) {
        // Rethrowing lets cancellation of the caller, which can surface from withContext,
        // propagate instead of becoming an error response.
        if (t is CancellationException) throw t
        EntityApp.instance.logNetError(t)
        // Other failures return early with a converted ResponseResult, so callers check errno
        // instead of catching.
        return@coroutineScope EntityApp.ApiException.from(t).toResponse()
    }
    EntityApp.instance.logger.log("--apiCall--errno:${result.errno},msg:${result.errmsg}")
    result
}
