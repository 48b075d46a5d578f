/*
 * Logs errmsg and shows it as a short toast, doing nothing when it is null or empty; unlike
 * kickApiCall, it does not switch to Dispatchers.Main itself.
 */
package com.gartano.cp.webservice.repository

import com.gartano.cp.common.util.AppContext
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import app.analytics.ToastHelper

suspend fun modifyRoomInfoShowError(res: ResponseResult<Unit>) {
    val content = res.errmsg
    if (!content.isNullOrEmpty()) {
        EntityApp.instance.logger.log("showToast content:" + content)
        ToastHelper.showShortToast(AppContext.context, content)
    }
}
