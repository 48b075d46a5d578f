/*
 * Logs a failed profile request's error message and shows it as a short toast.
 */
package com.cyvator.cp.main.user

import com.gartano.cp.common.util.AppContext
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import app.analytics.ToastHelper

fun onUserProfileError(res: ResponseResult<*>) {
    // Null or empty messages show nothing.
    res.errmsg?.takeIf { it.isNotEmpty() }?.let {
        EntityApp.logger.logMessage("showToast content:$it")
        ToastHelper.showShortToast(AppContext.context, it)
    }
}
