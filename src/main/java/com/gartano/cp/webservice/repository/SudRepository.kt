/*
 * Fetches the game SDK login code on the IO dispatcher. A failed reply is logged and returned as
 * it came; a thrown error is logged and becomes an error response.
 */
package com.gartano.cp.webservice.repository

import api.client.SudApiModule
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.SudCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException

object SudRepository {

    /** The login code the game SDK needs; a failed call comes back as an error response. */
    suspend fun getCode(): ResponseResult<SudCode> = withContext(Dispatchers.IO) {
        try {
            val result = SudApiModule.sudApi.getSudCode()
            if (!result.isSuccess) {
                EntityApp.instance.logErrno(result.errno, result.errmsg)
            }
            result
        } catch (e: Throwable) {
            // Rethrown so that cancelling the caller is not turned into an error response.
            if (e is CancellationException) throw e
            EntityApp.instance.logNetError(e)
            EntityApp.ApiException.fromThrowable(e).toResponse()
        }
    }
}
