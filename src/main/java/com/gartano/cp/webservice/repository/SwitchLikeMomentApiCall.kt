package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import app.analytics.ToastHelper
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.bean.moment.MomentLikeNum
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException

/**
 * Toggles a like on the moment given by id and type and returns the like-count response. It
 * applies the same errno handling as the voice-sign call: logging, server-time sync, the 200021
 * verified event, and relogin handling for 10131, 10137, or 10132 without a rid. Exceptions other
 * than cancellation are logged and mapped to an error response.
 */
internal suspend fun CoroutineScope.switchLikeMomentApiCall(id: Int, type: Int): ResponseResult<MomentLikeNum?> = try {
  val result = LivingApiModule.getLivingApi().switchLikeMoment(id, type)
  if (!result.isSuccess)
    EntityApp.logErrno(result.errno, result.errmsg)

  result.time?.takeIf { it > 0 }?.also { ServerTimeSync.sync(it) }

  when {
    result.errno == 200021 -> {
      // Switches to Main before posting the verified event, then cancels the receiver scope.
      withContext(Dispatchers.Main) { markUserVerified(result) }
      Log.d("Job", this.coroutineContext[Job].toString())
      cancel()
    }
    // 10132 only forces a relogin when the user has no rid
    result.errno == 10131 || result.errno == 10137 ||
      (result.errno == 10132 && (result.data as? UserInfo)?.rid.isNullOrEmpty()) -> {
      AppLogger.log("EntityApp", "need relogin ${result.errno}, ${result.errmsg}")
      // The whole response goes to ErrFlow before any toast, so collectors get it even when errmsg
      // is empty.
      ErrFlow.emit(result)
      withContext(Dispatchers.Main) {
        if (!result.errmsg.isNullOrEmpty()) {
          EntityApp.logger.log("showToast content:" + result.errmsg)
          ToastHelper.show(AppContext.getContext(), result.errmsg!!)
        }
      }
      EntityApp.logger.log("Job", this.coroutineContext[Job].toString())
      cancel()
    }
  }

  EntityApp.logger.log("--apiCall--errno:${result.errno},msg:${result.errmsg}")
  result
} catch (e: Throwable) {
  if (e is CancellationException) throw e
  // logNetError runs first for its side effect; let discards its value, and the response comes
  // from ApiException.of(e).
  EntityApp.logNetError(e).let { EntityApp.ApiException.of(e).toResponse() }
}
