/*
 * Queries how many of the given user's items are about to expire, wrapping uid in
 * UserItemExpireNumParam for ItemApiModule's item API. The response passes through the same checks
 * as the room token call. Non-success errnos are logged and server time is synced when positive.
 * Errno 200021 or the re-login errnos trigger main-thread side effects and cancel the scope passed
 * in. The response is returned unchanged, and a non-cancellation failure is turned into an error
 * response.
 */
package com.cyvator.cp.peldanex

import android.util.Log
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.api.ItemApi
import com.gartano.cp.webservice.bean.ItemExpireNum
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.log.AppLogger as LoggerFactory
import api.client.ItemApiModule
import app.session.ErrFlow
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

/**
 * 获取用户即将过期的道具数量
 *
 * [scope] 是执行本次调用的协程作用域，登录失效时会被取消。
 */
suspend fun PeldaNexViewModel.getUserItemExpireNumApiCall(
    scope: CoroutineScope,
    uid: String
): ResponseResult<ItemExpireNum> {
    val result = try {
        val response = ItemApiModule.getItemApi()
            .getUserItemExpireNum(ItemApi.UserItemExpireNumParam(uid))
        if (!response.isSuccess) {
            EntityApp.logErrno(response.errno, response.errmsg)
        }
        val serverTime = response.time ?: 0L
        if (serverTime > 0) {
            ServerTimeSync.sync(serverTime)
        }
        // 200021 is tested first, so it never reaches the re-login check or ErrFlow.
        if (response.errno == 200021) {
            withContext(Dispatchers.Main) {
                EntityApp.getLogger().log("Login", response.errno)
                StickyLiveDataRegistry
                    .getStickyLiveData<String>("cp_event_user_verified")
                    .postSticky("cp_event_user_verified")
            }
            Log.d("Job", scope.coroutineContext[Job].toString())
            scope.cancel()
        } else {
            val userInfo = response.data as? UserInfo
            // For example, errno 10132 counts as re-login only when rid is null or empty, or when
            // data is not a UserInfo at all.
            val needRelogin = response.errno == 10131 || response.errno == 10137 ||
                    (response.errno == 10132 && userInfo?.rid.isNullOrEmpty())
            if (needRelogin) {
                LoggerFactory.log("EntityApp", "need relogin ${response.errno}, ${response.errmsg}")
                ErrFlow.onErrMessage2(response)
                withContext(Dispatchers.Main) {
                    val msg = response.errmsg
                    // A null or empty errmsg skips the toast, but the scope below is still
                    // cancelled.
                    if (!msg.isNullOrEmpty()) {
                        EntityApp.getLogger().log("showToast content:${response.errmsg}")
                        ToastHelper.showShortToast(AppContext.getContext(), response.errmsg!!)
                    }
                }
                EntityApp.getLogger().log("Job", scope.coroutineContext[Job].toString())
                scope.cancel()
            }
        }
        response
    } catch (e: Throwable) {
        // One catch covers both cases: CancellationException is rethrown before logging, so it
        // escapes rather than being logged as a network error.
        if (e is CancellationException) throw e
        EntityApp.logNetError(e)
        // The closing log is bypassed on this path. Every other Throwable is converted to a
        // response.
        return EntityApp.ApiException.from(e).toResponse()
    }
    EntityApp.getLogger().log("--apiCall--errno:${result.errno},msg:${result.errmsg}")
    return result
}
