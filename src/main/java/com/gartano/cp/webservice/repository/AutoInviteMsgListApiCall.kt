/*
 * Requests the auto-invite message list from the living API and runs every response through shared
 * checks before returning it. A returned response has its errors logged and its server time
 * synced, and errno 200021 or a relogin code triggers main-thread notices and cancels the receiver
 * scope. A thrown failure becomes an error ResponseResult, while cancellation keeps propagating.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.bean.message.AutoInviteListMsgEntity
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
 * 获取自动邀请消息列表
 */
suspend fun CoroutineScope.autoInviteMsgListApiCall(): ResponseResult<AutoInviteListMsgEntity> {
    return runCatching {
        LivingApiModule.getLivingApi().getAutoInviteList()
    }.mapCatching {
        // A failed response is only logged here and is still returned to the caller.
        if (!it.isSuccess) {
            EntityApp.logErrno(it.errno, it.errmsg)
        }
        (it.time ?: 0L).let { time -> if (time > 0) ServerTimeSync.syncTime(time) }

        // Both notice branches call cancel() without throwing, so the response is still returned
        // and the scope's coroutines stop at their next cancellable suspension.
        if (it.errno == 200021) {
            withContext(Dispatchers.Main) {
                EntityApp.getLogger().log("Login", it.errno)
                StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified").postSticky("cp_event_user_verified")
            }
            Log.d("Job", coroutineContext[Job].toString())
            cancel()
        } else {
            // The safe cast makes hasRid false when data is not a UserInfo or rid is null or
            // empty, so errno 10132 with rid "" relogs, with rid "a" it does not.
            val hasRid = (it.data as? UserInfo)?.rid?.isNotEmpty() == true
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
        // Rethrowing keeps a cancelled scope from being reported as a network error.
        if (it is CancellationException) throw it
        EntityApp.logNetError(it)
        // This return leaves the whole function, so the errno log in also is skipped on failure.
        return EntityApp.ApiException.from(it).toResponse()
    }.also {
        EntityApp.getLogger().log("--apiCall--errno:${it.errno},msg:${it.errmsg}")
    }
}
