/*
 * Sends a gift reward through the payment API and returns a ResponseResult without data. Before
 * that it logs a failed errno and syncs the clock when the server sent a time. Errno 200021 and
 * the relogin codes are handled on the main thread and then cancel the calling scope instead of
 * returning. A thrown error becomes an error response.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.PaymentApiModule
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.api.PaymentApi
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException

/**
 * Payment calls (balance, gifts, rewards, recharge). The recharge calls are the extension
 * functions in PaymentRepositoryRecharge*ApiCall.kt.
 */
object PaymentRepository {

    /**
     * Writes a gift reward; the server checks and takes the balance. Handled like every other
     * call: 200021 posts the verified event, the relogin codes go to ErrFlow with a toast.
     */
    suspend fun rewardDo(param: PaymentApi.RewardDoParam): ResponseResult<Unit> = coroutineScope {
        val result: ResponseResult<Unit> = try {
            val res = PaymentApiModule.instance.paymentApi.sendReward(param)
            if (!res.isSuccess) EntityApp.instance.logErrno(res.errno, res.errmsg)
            val serverTime = res.time ?: 0L
            if (serverTime > 0L) ServerTimeSync.sync(serverTime)
            val e = res.errno
            // cancel() cancels this coroutineScope, so the caller ends with a
            // CancellationException instead of the result built below.
            if (e == 200021) {
                withContext(Dispatchers.Main) { rewardDoVerified(res) }
                Log.d("Job", "${coroutineContext[Job]}")
                cancel()
            } else if (e == 10131 || e == 10137 || (e == 10132 && (res.data as? UserInfo)?.rid.isNullOrEmpty())) {
                AppLogger.log("EntityApp", "need relogin $e, ${res.errmsg}")
                ErrFlow.instance.onErrMessage2(res)
                withContext(Dispatchers.Main) { rewardDoErrorToast(res) }
                EntityApp.instance.logger.log("Job", "${coroutineContext[Job]}")
                cancel()
            }
            // The reply's data is dropped; only errno, errmsg and time reach the caller.
            ResponseResult(res.errno, res.errmsg, res.time, null)
        } catch (t: Throwable) {
            // Cancellation is rethrown so it still stops the caller instead of becoming an error
            // response.
            if (t is CancellationException) throw t
            EntityApp.instance.logNetError(t)
            return@coroutineScope EntityApp.ApiException.from(t).toResponse()
        }
        EntityApp.instance.logger.log("--apiCall--errno:${result.errno},msg:${result.errmsg}")
        result
    }
}
