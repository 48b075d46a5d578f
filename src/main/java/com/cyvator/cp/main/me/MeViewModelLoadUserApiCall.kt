/*
 * Fetches the user for a uid through livingApi, lets handleUserResult react to the response, then
 * logs and returns it. Failures other than cancellation are logged and turned into an error
 * response instead of being thrown. handleUserResult logs failed errnos and updates ServerTimeSync
 * from a positive server time. For errno 200021, 10131 or 10137, or 10132 without an rid, it calls
 * EntityApp on the Main dispatcher and cancels the caller's scope.
 */
package com.cyvator.cp.main.me

import android.util.Log
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.api.LivingApi
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import app.log.AppLogger
import app.session.ErrFlow

suspend fun MeViewModel.loadUserApiCall(
    scope: CoroutineScope,
    uid: String
): ResponseResult<UserInfo> {
    val result = try {
        val response = livingApi().getUser(LivingApi.GetUserParam(uid = uid))
        handleUserResult(scope, response)
        response
    } catch (e: CancellationException) {
        // Rethrown so that cancellation stops the coroutine instead of becoming an error response.
        throw e
    } catch (t: Throwable) {
        EntityApp.instance.logNetError(t)
        // Returning here skips the errno log below, so that log covers only responses that came
        // back from the server.
        return EntityApp.ApiException.from(t).toResponse()
    }
    EntityApp.instance.logger.log("--apiCall--errno:${result.errno},msg:${result.errmsg}")
    return result
}

private suspend fun MeViewModel.handleUserResult(
    scope: CoroutineScope,
    result: ResponseResult<UserInfo>
) {
    if (!result.isSuccess) {
        EntityApp.instance.logErrno(result.errno, result.errmsg)
    }

    // A null time counts as 0, which leaves ServerTimeSync untouched.
    val serverTime = result.time ?: 0L
    if (serverTime > 0) {
        ServerTimeSync.instance.update(serverTime)
    }

    // Any other errno passes through with no further action.
    when (result.errno) {
        200021 -> {
            withContext(Dispatchers.Main) {
                EntityApp.instance.onLoginInvalid(result)
            }
            Log.d("Job", scope.coroutineContext[Job].toString())
            scope.cancel()
        }

        10131, 10137 -> {
            AppLogger.instance.log("EntityApp", "need relogin ${result.errno}, ${result.errmsg}")
            ErrFlow.instance.onErrMessage2(result)
            withContext(Dispatchers.Main) {
                EntityApp.instance.onReloginRequired(result)
            }
            EntityApp.instance.logger.log("Job", scope.coroutineContext[Job].toString())
            scope.cancel()
        }

        10132 -> {
            // A relogin is forced only when the data carries no rid; a non-empty rid leaves 10132
            // with no action.
            val token = (result.data as? UserInfo)?.rid
            if (token.isNullOrEmpty()) {
                AppLogger.instance.log("EntityApp", "need relogin ${result.errno}, ${result.errmsg}")
                ErrFlow.instance.onErrMessage2(result)
                withContext(Dispatchers.Main) {
                    EntityApp.instance.onReloginRequired(result)
                }
                EntityApp.instance.logger.log("Job", scope.coroutineContext[Job].toString())
                scope.cancel()
            }
        }
    }
}
