/*
 * Calls the room link-invite endpoint and hands back the reply as a ResponseResult. A failed reply
 * has its errno logged, and any server time it carries goes to ServerTimeSync. Codes 200021, 10131
 * and 10137, and 10132 when no rid comes back, each trigger a side effect and then cancel the
 * receiver scope. Any thrown error other than cancellation is turned into a response built by
 * EntityApp.ApiException, so callers get a result instead of an exception.
 */
package com.cyvator.cp.main.user

import android.util.Log
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.repository.LivingRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.log.AppLogger
import app.session.ErrFlow
import app.analytics.ToastHelper

/**
 * 调用房间连麦邀请接口，处理需要重新登录等错误码后返回结果；出现异常时返回由异常转换而来的结果。
 */
suspend fun CoroutineScope.apiCallLinkInvite(
    room: String,
    uid: String
): ResponseResult<Unit> {
    val result = try {
        val res = LivingRepository.linkInvite(room, uid)
        if (!res.isSuccess) {
            EntityApp.instance.logErrno(res.errno, res.errmsg)
        }
        (res.time ?: 0L).let { if (it > 0) ServerTimeSync.update(it) }
        when (res.errno) {
            200021 -> {
                withContext(Dispatchers.Main) {
                    EntityApp.instance.logUserVerified(res)
                }
                Log.d("Job", coroutineContext[Job].toString())
                // This cancels the caller's whole scope, not just this call; no suspension point
                // follows, so res is still returned to the caller.
                cancel()
            }
            10131, 10137 -> {
                AppLogger.log("EntityApp", "need relogin ${res.errno}, ${res.errmsg}")
                ErrFlow.instance.onErrMessage(res)
                // Toasts must run on the main thread; a null or empty message shows nothing.
                withContext(Dispatchers.Main) {
                    val content = res.errmsg
                    if (!content.isNullOrEmpty()) {
                        EntityApp.instance.logger.debug("showToast content:${res.errmsg}")
                        ToastHelper.showShortToast(AppContext.getContext(), content)
                    }
                }
                EntityApp.instance.logger.debug("Job", coroutineContext[Job].toString())
                cancel()
            }
            10132 -> {
                val rid = (res.data as? UserInfo)?.rid
                // A 10132 that carries a UserInfo with a non-empty rid gets no handling here and
                // is returned as is.
                if (rid.isNullOrEmpty()) {
                    AppLogger.log("EntityApp", "need relogin ${res.errno}, ${res.errmsg}")
                    ErrFlow.instance.onErrMessage(res)
                    withContext(Dispatchers.Main) {
                        val content = res.errmsg
                        if (!content.isNullOrEmpty()) {
                            EntityApp.instance.logger.debug("showToast content:${res.errmsg}")
                            ToastHelper.showShortToast(AppContext.getContext(), content)
                        }
                    }
                    EntityApp.instance.logger.debug("Job", coroutineContext[Job].toString())
                    cancel()
                }
            }
        }
        res
    } catch (t: Throwable) {
        // Rethrown so that cancellation keeps propagating instead of being turned into an error
        // response.
        if (t is CancellationException) throw t
        EntityApp.instance.logNetError(t)
        // This returns directly, so the closing debug log only covers replies that came back from
        // the server.
        return EntityApp.ApiException.fromThrowable(t).toResponse()
    }
    EntityApp.instance.logger.debug("--apiCall--errno:${result.errno},msg:${result.errmsg}")
    return result
}
