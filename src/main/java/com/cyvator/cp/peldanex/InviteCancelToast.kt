/*
 * Logs the error message and shows it as a short toast, doing nothing when it is null or empty;
 * unlike apiCall, it does not switch to Main.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.common.util.AppContext
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import app.analytics.ToastHelper

internal fun inviteCancelToast(res: ResponseResult<Unit>) {
    if (!res.errmsg.isNullOrEmpty()) {
        EntityApp.instance.logger.log("showToast content:" + res.errmsg)
        ToastHelper.showShortToast(AppContext.getContext(), res.errmsg!!)
    }
}
