/*
 * Sends the voice-sign URL and duration to the living API and returns its response, acting on
 * certain errnos along the way. Errno 200021 marks the user verified, and the relogin errnos go to
 * ErrFlow with a toast; both cases then cancel the receiver scope. Exceptions other than
 * cancellation become an error response.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import app.analytics.ToastHelper
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.api.LivingApi
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException

internal suspend fun CoroutineScope.setVoiceSignApiCall(voiceSignUrl: String, voiceSignDuration: Int): ResponseResult<Unit> = try {
  val result = LivingApiModule.getLivingApi().setVoiceSign(LivingApi.VoiceSignParam(voiceSignUrl, voiceSignDuration))
  if (!result.isSuccess)
    EntityApp.logErrno(result.errno, result.errmsg)

  // Only a positive timestamp resyncs server time; a null or 0 time leaves the clock alone.
  result.time?.takeIf { it > 0 }?.also { ServerTimeSync.sync(it) }

  when {
    result.errno == 200021 -> {
      withContext(Dispatchers.Main) { markUserVerified(result) }
      Log.d("Job", this.coroutineContext[Job].toString())
      // cancel() is not a suspension point, so execution continues to the log and return below.
      cancel()
    }
    // 10132 only forces a relogin when the user has no rid
    result.errno == 10131 || result.errno == 10137 ||
      (result.errno == 10132 && (result.data as? UserInfo)?.rid.isNullOrEmpty()) -> {
      AppLogger.log("EntityApp", "need relogin ${result.errno}, ${result.errmsg}")
      ErrFlow.emit(result)
      withContext(Dispatchers.Main) {
        // A null or empty errmsg skips the toast, but the scope is still cancelled.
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
  // Rethrowing lets cancellation propagate instead of turning it into an error response.
  if (e is CancellationException) throw e
  EntityApp.logNetError(e).let { EntityApp.ApiException.of(e).toResponse() }
}
