package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

class LivingRepository {
    //取消拉黑
    suspend fun cancelBlocked(uid: String, timUid: String?): ResponseResult<Unit> {
        return coroutineScope {
            try {
                // A null timUid is sent as an empty string.
                val response = LivingApiModule.instance.getLivingApi().cancelBlocked(uid,timUid ?: "")
                if (!response.isSuccess) {
                    EntityApp.instance.logErrno(response.errno, response.errmsg)
                }
                // A missing or non-positive server time skips the clock sync rather than syncing
                // to zero.
                val serverTime = response.time ?: 0
                if (serverTime > 0) ServerTimeSync.sync(serverTime)
                if (response.errno == 200021) {
                    // The toast and the sticky event are raised on the main thread. The suspend
                    // call is then made from whatever dispatcher the caller uses.
                    withContext(Dispatchers.Main){
                        EntityApp.instance.getLogger().log("Login", response.errno)
                        StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified").postSticky("cp_event_user_verified")
                    }
                    Log.d("Job", coroutineContext[Job].toString())
                    // This only cancels the scope and does not throw here, so the log line and the
                    // return still run. Because the scope is then cancelled, coroutineScope throws
                    // CancellationException to the caller instead of handing back the response.
                    cancel()
                } else {
                    val serverData = response.data as? UserInfo
                    val rid = serverData?.rid
                    // Session is no longer valid: force a re-login
                    if (response.errno == 10131 || response.errno == 10137 || response.errno == 10132 && rid.isNullOrEmpty()) {
                        AppLogger.log("EntityApp", "need relogin ${response.errno}, ${response.errmsg}")
                        ErrFlow.instance.onErrMessage2(response)
                        withContext(Dispatchers.Main){
                            val errmsg = response.errmsg
                            if (!errmsg.isNullOrEmpty()) {
                                EntityApp.instance.getLogger().log("showToast content:" + response.errmsg)
                                ToastHelper.showShortToast(AppContext.getContext(), errmsg)
                            }
                        }
                        EntityApp.instance.getLogger().log("Job", coroutineContext[Job].toString())
                        // As in cancelBlocked, the caller gets CancellationException rather than
                        // the response.
                        cancel()
                    }
                }
                EntityApp.instance.getLogger().log("--apiCall--errno:" + response.errno + ",msg:" + response.errmsg)

                return@coroutineScope response
            } catch (e: Throwable) {
                EntityApp.instance.logNetError(e)
                return@coroutineScope EntityApp.ApiException.from(e).toResponse()
            }
        }
    }

    //取消关注
    suspend fun cancelFollow(uid: String): ResponseResult<Unit> {
        return coroutineScope {
            try {
                val response = LivingApiModule.instance.getLivingApi().cancelFollow(uid)
                if (!response.isSuccess) {
                    EntityApp.instance.logErrno(response.errno, response.errmsg)
                }
                val serverTime = response.time ?: 0
                if (serverTime > 0) ServerTimeSync.sync(serverTime)
                if (response.errno == 200021) {
                    withContext(Dispatchers.Main){
                        EntityApp.instance.getLogger().log("Login", response.errno)
                        StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified").postSticky("cp_event_user_verified")
                    }
                    Log.d("Job", coroutineContext[Job].toString())
                    cancel()
                } else {
                    val serverData = response.data as? UserInfo
                    val rid = serverData?.rid
                    // Session is no longer valid: force a re-login
                    if (response.errno == 10131 || response.errno == 10137 || response.errno == 10132 && rid.isNullOrEmpty()) {
                        AppLogger.log("EntityApp", "need relogin ${response.errno}, ${response.errmsg}")
                        ErrFlow.instance.onErrMessage2(response)
                        withContext(Dispatchers.Main){
                            val errmsg = response.errmsg
                            if (!errmsg.isNullOrEmpty()) {
                                EntityApp.instance.getLogger().log("showToast content:" + response.errmsg)
                                ToastHelper.showShortToast(AppContext.getContext(), errmsg)
                            }
                        }
                        EntityApp.instance.getLogger().log("Job", coroutineContext[Job].toString())
                        cancel()
                    }
                }
                EntityApp.instance.getLogger().log("--apiCall--errno:" + response.errno + ",msg:" + response.errmsg)

                return@coroutineScope response
            } catch (e: Throwable) {
                EntityApp.instance.logNetError(e)
                return@coroutineScope EntityApp.ApiException.from(e).toResponse()
            }
        }
    }

}
