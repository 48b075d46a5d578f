package com.gartano.cp.webservice.repository

import app.analytics.ToastHelper
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult

/**
 * Shows the response's error message as a toast, if there is one.
 * @param res
 */
fun syncBlackListErrToast(res: ResponseResult<*>) {
    // A null or empty message shows no toast.
    if (!res.errmsg.isNullOrEmpty()) {
        EntityApp.instance.logger.log("showToast content:" + res.errmsg)
        // Callers reach this inside withContext(Dispatchers.Main).
        ToastHelper.showShortToast(AppContext.getContext(), res.errmsg!!)
    }
}
