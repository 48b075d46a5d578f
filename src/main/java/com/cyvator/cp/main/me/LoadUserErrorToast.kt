/*
 * Logs and shows a short toast with the response's error message. Nothing happens when errmsg is
 * null or empty.
 */
package com.cyvator.cp.main.me

import com.gartano.cp.common.util.AppContext
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import app.analytics.ToastHelper

suspend fun loadUserErrorToast(res: ResponseResult<*>) {
    if (!res.errmsg.isNullOrEmpty()) {
        EntityApp.instance.logger.log("showToast content:" + res.errmsg)
        ToastHelper.showShortToast(AppContext.getContext(), res.errmsg!!)
    }
}
