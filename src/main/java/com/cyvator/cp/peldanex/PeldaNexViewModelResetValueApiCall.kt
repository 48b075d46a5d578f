/*
 * Fetches the room for viewModel.room.roomId, stores any positive server time in ServerTimeSync,
 * and then branches on errno. Errno 200021 runs roomTokenLoginSuccess on the main thread. Errno
 * 10131, 10137, or 10132 without a rid is reported through ErrFlow and shows roomTokenErrorToast.
 * Both of those branches then cancel the receiver scope.
 */
package com.cyvator.cp.peldanex

import android.util.Log
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.repository.LivingRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.log.AppLogger
import app.session.ErrFlow

suspend fun CoroutineScope.resetValueApiCall(viewModel: PeldaNexViewModel): ResponseResult<Unit> {
    return try {
        val response1 = LivingRepository.fetchRoom(viewModel.room.roomId)

        if (!response1.isSuccess) {
            EntityApp.logErrno(response1.errno, response1.errmsg)
        }
        val serverTime = response1.time ?: 0L
        if (serverTime > 0L) {
            ServerTimeSync.update(serverTime)
        }

        val errno = response1.errno
        // rid is null when data is not a UserInfo, so 10132 then also counts as needing relogin.
        val rid = (response1.data as? UserInfo)?.rid

        if (errno == 200021) {
            withContext(Dispatchers.Main) {
                roomTokenLoginSuccess(response1)
            }
            Log.d("Job", coroutineContext[Job].toString())
            cancel()
        } else if (errno == 10131 || errno == 10137 || (errno == 10132 && (rid == null || rid.isEmpty()))) {
            // 需要重新登录
            AppLogger.log("EntityApp", "need relogin $errno, ${response1.errmsg}")
            ErrFlow.onErrMessage2(response1)
            withContext(Dispatchers.Main) {
                roomTokenErrorToast(response1)
            }
            EntityApp.logger.log("Job", coroutineContext[Job].toString())
            cancel()
        }
        response1
    } catch (ex: Throwable) {
        // Cancellation, including the scope's own cancel(), is rethrown rather than turned into a
        // response.
        if (ex is CancellationException) throw ex
        EntityApp.logNetError(ex)
        // This return exits the function, so the apply log below runs only for the try result.
        return EntityApp.ApiException.fromThrowable(ex).toResponse()
    }.apply {
        EntityApp.logger.log("--apiCall--errno:${errno},msg:${errmsg}")
    }
}
