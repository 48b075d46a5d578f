/*
 * Fetches the wallet balance for one account type from the payment API and returns the response,
 * or an error response built from any failure. A positive server time is passed to ServerTimeSync,
 * and a non-success errno is logged. Errno 200021 and the relogin codes each run a handler from
 * this package on the main thread and then cancel the caller's scope.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.PaymentApiModule
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.bean.Wallet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException

internal suspend inline fun CoroutineScope.cpGetBalanceApiCall(accountType: Int): ResponseResult<Wallet> {
    return EntityApp.instance.run {
        val result = try {
            val body = PaymentApiModule.instance.paymentApi().getBalance(accountType)
            if (!body.isSuccess()) {
                logErrno(body.errno, body.errmsg)
            }
            val t = body.time ?: 0L
            if (t > 0) {
                ServerTimeSync.syncTime(t)
            }
            val errno = body.errno
            // rid is read only when data is a UserInfo; otherwise it is null, so errno 10132
            // counts as a relogin case whenever data has another type or an empty rid.
            val rid = (body.data as? UserInfo)?.rid
            if (errno == 200021) {
                withContext(Dispatchers.Main) { rechargeAppLoginVerified(body) }
                Log.d("Job", "${coroutineContext[Job]}")
                // cancel() cancels the receiver scope's job without throwing here, so body is
                // still returned; the caller sees cancellation at its next suspension point.
                cancel()
            } else if (errno == 10131 || errno == 10137 || (errno == 10132 && rid.isNullOrEmpty())) {
                // Session is no longer valid: report it and show the server message on the main thread
                AppLogger.log("EntityApp", "need relogin $errno, ${body.errmsg}")
                ErrFlow.instance.onErrMessage2(body)
                withContext(Dispatchers.Main) { rechargeAppRelogin(body) }
                logger.log("Job", "${coroutineContext[Job]}")
                cancel()
            }
            body
        } catch (e: Throwable) {
            // Rethrown so that coroutine cancellation is not turned into an error response.
            if (e is CancellationException) throw e
            logNetError(e)
            // The function is inline, so this return exits it directly, which skips the final log
            // below.
            return EntityApp.ApiException.fromThrowable(e).toResponse()
        }
        logger.log("--apiCall--errno:${result.errno},msg:${result.errmsg}")
        result
    }
}
