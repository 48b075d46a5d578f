/*
 * Surfaces a failed response's error message. A null or empty errmsg does nothing; otherwise the
 * message is logged and shown as a short toast.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.common.util.AppContext
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import app.analytics.ToastHelper

class RenewEngineTokenFailure(private val res: ResponseResult<*>) {

    fun run() {
        res.errmsg?.let {
            if (it.isNotEmpty()) {
                EntityApp.logger.log("showToast content:${res.errmsg}")
                ToastHelper.showShortToast(AppContext.getContext(), it)
            }
        }
    }
}
