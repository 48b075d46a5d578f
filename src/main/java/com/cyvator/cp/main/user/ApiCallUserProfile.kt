/*
 * Fetches the profile for the uid held by a RoomMiniCardViewModel and returns the reply typed as
 * UserProfileEntity, with the same handling the link-invite call applies: errno logging on
 * failure, server-time sync and side effects for selected error codes. Code 200021 hands the reply
 * to logUserVerified on the main dispatcher. Codes 10131 and 10137, and 10132 without a rid,
 * report to ErrFlow and show the error text as a toast. Each of those branches then cancels the
 * receiver scope, and any other thrown error becomes a converted error response.
 */
package com.cyvator.cp.main.user

import android.util.Log
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.bean.UserProfileEntity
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
 * 调用用户资料接口，处理需要重新登录等错误码后返回结果；出现异常时返回由异常转换而来的结果。
 */
suspend fun CoroutineScope.apiCallUserProfile(viewModel: RoomMiniCardViewModel): ResponseResult<UserProfileEntity> {
    val result = try {
        val res = LivingRepository.getUserProfile(viewModel.uid)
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
                // cancel() does not throw here; with no later suspension, the reply still reaches
                // the caller while the scope's job is marked cancelled.
                cancel()
            }
            10131, 10137 -> {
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
            10132 -> {
                // The safe cast yields null when data is not a UserInfo, and that case is handled
                // like a missing rid.
                val rid = (res.data as? UserInfo)?.rid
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
        // Catching Throwable would otherwise swallow cancellation, so it is rethrown to keep the
        // scope's cancellation working.
        if (t is CancellationException) throw t
        EntityApp.instance.logNetError(t)
        return EntityApp.ApiException.fromThrowable(t).toResponse()
    }
    EntityApp.instance.logger.debug("--apiCall--errno:${result.errno},msg:${result.errmsg}")
    return result
}
