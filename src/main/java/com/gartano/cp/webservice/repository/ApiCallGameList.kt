/*
 * Loads the game list for a game id through the living API, with the same errno handling as the
 * focus-list call. After the request, failures are logged and a positive server time is synced.
 * Errno 200021 posts a sticky user-verified event on the main thread. Errno 10131, 10137, or 10132
 * lacking a rid runs the relogin flow and shows errmsg as a toast. Each of these branches then
 * cancels the calling scope.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.GameListEntity
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.log.AppLogger
import app.session.ErrFlow
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

internal suspend fun CoroutineScope.apiCallGameList(
    game_id: String?
): ResponseResult<GameListEntity> {
    val result = try {
        val api = LivingApiModule.livingApi.getGameList(game_id)
        if (!api.isSuccess()) {
            EntityApp.logErrno(api.errno, api.errmsg)
        }
        val serverTime = api.time ?: 0L
        if (serverTime > 0L) ServerTimeSync.sync(serverTime)

        // 200021: user verified; 10131, 10137, or 10132 without a rid: login has to be redone
        if (api.errno == 200021) {
            withContext(Dispatchers.Main) {
                EntityApp.logger.log("Login", api.errno)
                StickyLiveDataRegistry.get("cp_event_user_verified").post("cp_event_user_verified")
            }
            Log.d("Job", coroutineContext[Job].toString())
            cancel()
        } else if (api.errno == 10131 || api.errno == 10137 ||
            (api.errno == 10132 && (api.data as? UserInfo)?.rid.isNullOrEmpty())
        ) {
            AppLogger.log("EntityApp", "need relogin ${api.errno}, ${api.errmsg}")
            ErrFlow.handleRelogin(api)
            withContext(Dispatchers.Main) {
                if (!api.errmsg.isNullOrEmpty()) {
                    EntityApp.logger.log("showToast content:${api.errmsg}")
                    // The !! holds because errmsg was checked to be non-empty just above.
                    ToastHelper.show(AppContext.getContext(), api.errmsg!!)
                }
            }
            EntityApp.logger.log("Job", coroutineContext[Job].toString())
            cancel()
        }
        api
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        EntityApp.logNetError(t)
        // Returns straight from the function, so the trailing errno log below runs only for
        // responses that were actually received.
        return EntityApp.ApiException.from(t).toResponse()
    }
    EntityApp.logger.log("--apiCall--errno:${result.errno},msg:${result.errmsg}")
    return result
}
