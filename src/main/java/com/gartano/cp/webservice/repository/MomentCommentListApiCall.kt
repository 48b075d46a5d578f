/*
 * Fetches one page of a moment's comments, given by id, offset and num, from the remote API and
 * post-processes the response before returning it. It reports failed errno values, syncs the
 * server clock from a positive time field, and for the errno values checked below it posts a
 * sticky event or shows errmsg as a toast, then cancels the receiver scope. Throwables other than
 * CancellationException are logged and turned into a response.
 */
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
import com.gartano.cp.webservice.bean.moment.MomentCommentList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

/**
 * 朋友圈评论列表
 */
suspend fun CoroutineScope.momentCommentListApiCall(id: Int, offset: Int, num: Int): ResponseResult<MomentCommentList> {
    // Left uninitialised so the try block assigns it once; the catch returns early, so after the
    // try it is always set.
    val response: ResponseResult<MomentCommentList>
    try {
        val coroutineScope = this
        response = LivingApiModule.getLivingApi().getMomentCommentList(id, offset, num)

        if (!response.isSuccess) {
            EntityApp.instance.logErrno(response.errno, response.errmsg)
        }

        val sets = response.time
        // A null time counts as 0, so the clock is synced only for a positive value; null or 0
        // skips it.
        if ((sets ?: 0L) > 0L) {
            ServerTimeSync.sync(sets ?: 0L)
        }
        if (response.errno == 200021) {
            withContext(Dispatchers.Main) {
                EntityApp.instance.getLogger().log("Login", response.errno)
                StickyLiveDataRegistry.getStickyLiveData<String?>("cp_event_user_verified")
                    .postSticky("cp_event_user_verified")
            }
            Log.d("Job", coroutineScope.coroutineContext[Job].toString())
            // cancel() marks the job cancelled without throwing here, so execution still reaches
            // the final log and returns response; the caller's next suspension in this scope then
            // throws CancellationException.
            coroutineScope.cancel()
        } else {
            val data: Any? = response.data
            val uid = if (data is UserInfo) {
                data.rid
            } else {
                null
            }
            // 10131 and 10137 always match; 10132 matches only when uid is null or empty, e.g.
            // 10132 with a UserInfo whose rid is "abc" falls through.
            if (response.errno == 10131
                || response.errno == 10137
                || (response.errno == 10132 && (uid == null || uid.isEmpty()))) {
                AppLogger.log("EntityApp", "need relogin " + response.errno + ", " + response.errmsg)
                ErrFlow.instance.onErrMessage2(response)
                withContext(Dispatchers.Main) {
                    val sessionId = response.errmsg
                    // A null or empty errmsg shows no toast.
                    if (sessionId != null && sessionId.isNotEmpty()) {
                        EntityApp.instance.getLogger().log("showToast content:" + response.errmsg)
                        ToastHelper.showShortToast(AppContext.getContext(), sessionId)
                    }
                }
                EntityApp.instance.getLogger().log("Job", coroutineScope.coroutineContext[Job].toString())
                coroutineScope.cancel()
            }
        }
    } catch (e: Throwable) {
        // Rethrown so that cancellation, including a withContext call that fails after the scope
        // was cancelled, propagates instead of becoming an error response.
        if (e is CancellationException) throw e
        EntityApp.instance.logNetError(e)
        // Any other failure becomes a ResponseResult, so callers get a value rather than an
        // exception.
        return EntityApp.ApiException.from(e).toResponse()
    }

    EntityApp.instance.getLogger().log("--apiCall--errno:" + response.errno + ",msg:" + response.errmsg)
    return response
}
