/*
 * Logs the response's errmsg and shows it as a short toast, doing nothing when errmsg is null or
 * empty.
 */
package com.gartano.cp.webservice.repository

import com.gartano.cp.common.util.AppContext
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import app.analytics.ToastHelper

suspend fun rewardDoErrorToast(res: ResponseResult<*>) {
    res.errmsg?.takeIf { it.isNotEmpty() }?.let { v ->
        EntityApp.instance.logger.log("showToast content:${res.errmsg}")
        ToastHelper.showShortToast(AppContext.context, v)
    }
}
