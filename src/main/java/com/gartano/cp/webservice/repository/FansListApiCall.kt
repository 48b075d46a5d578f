/*
 * Requests one page of a user's fans list, built from userId, offset and size, and returns the
 * reply as a ResponseResult. The reply first goes through a fixed chain of checks. A failed reply
 * is logged, and a positive server time updates ServerTimeSync. Two groups of error codes post a
 * sticky event or show a toast on the main thread and then cancel the calling scope. Only a
 * non-cancellation exception becomes an error result.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.api.LivingApi
import com.gartano.cp.webservice.bean.FansListBean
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

suspend fun CoroutineScope.fansListApiCall(userId: String, offset: Int, size: Int): ResponseResult<FansListBean> {
    val result: ResponseResult<FansListBean> = try {
        val response = LivingApiModule.instance.livingApi.getFansList(LivingApi.GetFocusListParam(userId, offset, size))
        // A failed reply is only logged and is still returned, unless a code branch below also
        // applies.
        if (!response.isSuccess) {
            EntityApp.instance.logErrno(response.errno, response.errmsg)
        }
        val serverTime = response.time
        // A null time is treated as 0 and skipped, so only a value above zero reaches the sync.
        if ((serverTime ?: 0L) > 0L) {
            ServerTimeSync.updateServerTime(serverTime ?: 0L)
        }
        if (response.errno == 200021) {
            withContext(Dispatchers.Main) {
                EntityApp.instance.logger.log("Login", response.errno)
                val liveData =
                    StickyLiveDataRegistry.getStickyLiveData<String>("cp_event_user_verified")
                liveData.postSticky("cp_event_user_verified")
            }
            Log.d("Job", coroutineContext[Job].toString())
            this.cancel()
        } else if (response.errno == 10131 || response.errno == 10137 ||
            (response.errno == 10132 && ((response.data as? UserInfo)?.rid.isNullOrEmpty() == true))
        ) {
            AppLogger.log("EntityApp", "need relogin ${response.errno}, ${response.errmsg}")
            ErrFlow.onErrMessage2(response)
            withContext(Dispatchers.Main) {
                // The toast appears only for a non-empty errmsg, which is also why the !! below
                // cannot fail.
                if (!response.errmsg.isNullOrEmpty()) {
                    EntityApp.instance.logger.log("showToast content:${response.errmsg}")
                    ToastHelper.showShortToast(AppContext.getContext(), response.errmsg!!)
                }
            }
            EntityApp.instance.logger.log("Job", coroutineContext[Job].toString())
            this.cancel()
        }
        response
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        EntityApp.instance.logNetError(e)
        // ApiException.from wraps the throwable, so the caller receives a ResponseResult rather
        // than an exception.
        return EntityApp.ApiException.from(e).toResponse()
    }
    EntityApp.instance.logger.log("--apiCall--errno:${result.errno},msg:${result.errmsg}")
    return result
}
