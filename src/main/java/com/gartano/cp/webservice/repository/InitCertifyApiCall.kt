/*
 * Sends the certify request through the shared living API and returns its response after some side
 * effects. A failed result has its errno logged, and a positive server time is passed to
 * ServerTimeSync. For errno 200021, a sticky verified event is posted on the main thread. For the
 * re-login codes, the result is emitted to ErrFlow and its message is shown as a toast. Both of
 * these cases then cancel the receiver scope.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.CertifyEntity
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException

suspend fun CoroutineScope.initCertifyApiCall(
    idcard: String,
    realName: String,
    metaInfo: String,
): ResponseResult<CertifyEntity> {
    try {
        val result = LivingApiModule.instance.livingApi.certify(idcard, realName, metaInfo)
        if (!result.isSuccess) {
            EntityApp.instance.logErrno(result.errno, result.errmsg)
        }
        // A missing time becomes 0, so only a positive timestamp updates ServerTimeSync.
        val servedTime = result.time ?: 0L
        if (servedTime > 0L) {
            ServerTimeSync.update(servedTime)
        }
        if (result.errno == 200021) {
            withContext(Dispatchers.Main) {
                EntityApp.instance.logger.log("Login", result.errno)
                StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
                    .postSticky("cp_event_user_verified")
            }
            Log.d("Job", coroutineContext[Job].toString())
            // cancel() only marks the scope's Job as cancelled and does not throw here, so
            // execution still reaches the log and return below.
            cancel()
        } else {
            // Widening to Any? lets the runtime check compile; any data that is not a UserInfo
            // leaves rid null.
            val userInfo = if ((result.data as Any?) is UserInfo) {
                result.data as UserInfo
            } else {
                null
            }
            val rid = userInfo?.rid
            // 10132 only forces a re-login when the response carries no rid
            val needRelogin = result.errno == 10131 ||
                    result.errno == 10137 ||
                    (result.errno == 10132 && rid.isNullOrEmpty())
            // Example: errno 10132 with a UserInfo whose rid is "a1" gives false, while 10132 with
            // null data gives true.
            if (needRelogin) {
                AppLogger.log("EntityApp", "need relogin ${result.errno}, ${result.errmsg}")
                ErrFlow.instance.emitError(result)
                withContext(Dispatchers.Main) {
                    val content = result.errmsg
                    if (!content.isNullOrEmpty()) {
                        EntityApp.instance.logger.log("showToast content:${result.errmsg}")
                        ToastHelper.showShortToast(AppContext.context, content)
                    }
                }
                EntityApp.instance.logger.log("Job", coroutineContext[Job].toString())
                cancel()
            }
        }
        EntityApp.instance.logger.log("--apiCall--errno:${result.errno},msg:${result.errmsg}")
        return result
    } catch (e: Throwable) {
        // Rethrowing lets cancellation that arrives during the request or withContext propagate
        // instead of becoming an error response.
        if (e is CancellationException) throw e
        EntityApp.instance.logNetError(e)
        // Any other throwable is logged and mapped into a ResponseResult, so the caller receives a
        // value rather than an exception.
        return EntityApp.ApiException.fromThrowable(e).toResponse()
    }
}
