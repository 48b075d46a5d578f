/*
 * Fetches the profile-entrance carousel list and reacts to special server error codes before
 * returning the response. Errno 200021 posts the user-verified event on the main thread. The
 * relogin codes report to ErrFlow and show a toast on the main thread. Both cases then cancel the
 * receiving scope but still return the response. Thrown errors other than cancellation become an
 * error response.
 */
package com.cyvator.cp.main.me

import android.util.Log
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.AddsCarouselList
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

suspend fun CoroutineScope.loadBannerApiCall(model: MeViewModel): ResponseResult<AddsCarouselList> {
    return try {
        val api = model.livingApi
        val res = api.getAddsCarouselList("profile_activity_entrance")
        if (!res.isSuccess()) {
            EntityApp.instance.logErrno(res.errno, res.errmsg)
        }
        val time = res.time ?: 0L
        // A null time falls back to 0 and is skipped, so only positive server times update the
        // sync.
        if (time > 0L) {
            ServerTimeSync.update(time)
        }
        if (res.errno == 200021) {
            withContext(Dispatchers.Main) {
                loadUserVerified(res)
            }
            Log.d("Job", "${coroutineContext[Job]}")
            // cancel does not throw here, so execution continues and res is still returned to the
            // caller.
            this@loadBannerApiCall.cancel()
        }
        // These error codes require the user to log in again
        if (res.errno == 10131
            || res.errno == 10137
            || ((res.errno == 10132) && (res.data as? UserInfo)?.rid.isNullOrEmpty())
        ) {
            AppLogger.log("EntityApp", "need relogin ${res.errno}, ${res.errmsg}")
            ErrFlow.onErrMessage2(res)
            withContext(Dispatchers.Main) {
                loadUserErrorToast(res)
            }
            EntityApp.instance.logger.log("Job", "${coroutineContext[Job]}")
            this@loadBannerApiCall.cancel()
        }
        res
    } catch (e: Throwable) {
        // Cancellation is rethrown so that it propagates rather than being turned into an error
        // response.
        if (e is CancellationException) throw e
        EntityApp.instance.logNetError(e)
        // This return exits the function directly, so the also-block log below runs only for
        // responses that did not throw.
        return EntityApp.ApiException.from(e).toResponse()
    }.also {
        EntityApp.instance.logger.log("--apiCall--errno:" + it.errno + ",msg:" + it.errmsg)
    }
}
