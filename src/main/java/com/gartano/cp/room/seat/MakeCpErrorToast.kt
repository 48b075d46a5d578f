/*
 * Shows the response's error message as a short toast when it has one. The scope parameter is not
 * used.
 */
package com.gartano.cp.room.seat

import app.analytics.ToastHelper
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import kotlinx.coroutines.CoroutineScope

class MakeCpErrorToast(private val result: ResponseResult<*>) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // A null or empty message shows nothing, which also keeps the `!!` from throwing.
        if(!result.errmsg.isNullOrEmpty()) {
            EntityApp.instance.logger.log("showToast content:${result.errmsg}")
            ToastHelper.showShortToast(
                AppContext.context,
                result.errmsg!!
            )
        }
    }
}
