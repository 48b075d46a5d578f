/*
 * Logs the result's error message and shows it as a short toast; a null or empty message does
 * nothing.
 */
package com.cyvator.cp.peldanex

import app.analytics.ToastHelper
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult

fun roomTokenErrorToast(result: ResponseResult<*>) {
    val errmsg = result.errmsg
    if (!errmsg.isNullOrEmpty()) {
        EntityApp.instance.logger.log("showToast content:${errmsg}")
        ToastHelper.showShortToast(AppContext.getContext(), errmsg)
    }
}
