/*
 * Logs the response's errmsg and shows it as a short toast; it does nothing when errmsg is null or
 * empty, and commitMomentCommentApiCall invokes it on the main thread.
 */
package com.gartano.cp.webservice.repository

import app.analytics.ToastHelper
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult

internal fun commitMomentCommentToastBlock(res: ResponseResult<*>) {
    val errmsg = res.errmsg
    if (!errmsg.isNullOrEmpty()) {
        EntityApp.logger.log("showToast content:${res.errmsg}")
        ToastHelper.showShortToast(AppContext.getContext(), errmsg)
    }
}
