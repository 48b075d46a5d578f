/*
 * Shows the server's error message as a short toast on the app context, logging it first. A null
 * or empty message shows nothing.
 */
package com.gartano.cp.webservice.repository

import com.gartano.cp.common.util.AppContext
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import app.analytics.ToastHelper

internal fun rechargeAppRelogin(body: ResponseResult<*>) {
    val msg = body.errmsg
    if (!msg.isNullOrEmpty()) {
        EntityApp.instance.logger.log("showToast content:${body.errmsg}")
        ToastHelper.showShortToast(AppContext.getContext(), msg)
    }
}
