/*
 * Turns a non-empty server error message into a short toast through the app context; a null or
 * empty message shows nothing.
 */
package com.gartano.cp.webservice.repository

import android.content.Context
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import app.analytics.ToastHelper

internal fun buyAndSendShowErrorToast(response: ResponseResult<*>) {
    response.errmsg?.let {
        if (it.isNotEmpty()) {
            EntityApp.instance.logger.log("showToast content:${response.errmsg}")
            // The application context comes from AppContext because the caller passes only the
            // response.
            val ctx: Context = AppContext.getContext()
            ToastHelper.showShortToast(ctx, it)
        }
    }
}
