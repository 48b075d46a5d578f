/*
 * Requests the relationship card list from the living API and returns its response. It logs
 * non-success codes and updates the synced server time when one is present. It may also cancel the
 * calling scope: code 200021 posts a sticky verification event, and 10131, 10137 or an rid-less
 * 10132 trigger the relogin flow with a toast.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.RelationshipCardListEntity
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

internal suspend fun CoroutineScope.relationCardListApiCall(): ResponseResult<RelationshipCardListEntity> {
    var result: ResponseResult<RelationshipCardListEntity>
    try {
        result = LivingApiModule.livingApi.getRelationCardList()
        if (!result.isSuccess) {
            EntityApp.logErrno(result.errno,result.errmsg)
        }
        // Only a positive server time updates the clock; null falls back to 0 and is skipped.
        val time = result.time ?: 0L
        if (time > 0L) {
            ServerTimeSync.update(time)
        }
        val errno = result.errno
        // A payload that is not a UserInfo casts to null, leaving rid null, so 10132 then counts
        // as needing relogin.
        val user = result.data as? UserInfo?
        val rid = user?.rid
        if (errno == 200021) {
            // 告诉用户需要验证信息
            withContext(Dispatchers.Main) {
                EntityApp.logger.log("Login",result.errno)
                StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
                    .postSticky("cp_event_user_verified")
            }
            val job = coroutineContext[Job]
            Log.d("Job", "$job")
            // The scope is flagged cancelled but this function keeps running and still returns the
            // result.
            cancel()
        }
        else if (errno == 10131
            || errno == 10137
            || (errno == 10132 && rid.isNullOrEmpty())
        ) {
            //需要重新登录
            AppLogger.print("EntityApp","need relogin " + errno + ", " + result.errmsg)
            // The error flow receives the full result before the toast is shown.
            ErrFlow.onErrMessage2(result)

            withContext(Dispatchers.Main) {
                val message = result.errmsg
                if (!message.isNullOrEmpty()) {
                    EntityApp.logger.log("showToast content:" + result.errmsg)
                    ToastHelper.showShortToast(AppContext.getContext(), message)
                }
            }
            EntityApp.logger.log("Job","${coroutineContext[Job]}")
            cancel()
        }
    } catch (th: Throwable) {
        // CancellationException must escape so structured cancellation is not swallowed by the
        // catch-all.
        if (th is CancellationException) throw th
        EntityApp.logNetError(th)
        return EntityApp.ApiException.from(th).run {
            toResponse()
        }
    }
    EntityApp.logger.log("--apiCall--errno:" + result.errno + ",msg:" + result.errmsg)
    // On the cancel paths this still returns the server's error result to the caller.
    return result
}
