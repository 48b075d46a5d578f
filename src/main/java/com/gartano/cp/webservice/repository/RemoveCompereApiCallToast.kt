/*
 * Shows the relogin error message of a remove-compere response as a short toast. It is called on
 * the main dispatcher after ErrFlow has been notified.
 */
package com.gartano.cp.webservice.repository

import app.analytics.ToastHelper
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult

/**
 * 需要重新登录时弹出错误信息 toast
 */
fun removeCompereApiCallToast(res: ResponseResult<Unit>){
    res.let {
        val content = res.errmsg
        // A null or empty errmsg means no log line and no toast.
        if (content.isNullOrEmpty()) {
            return
        }
        EntityApp.instance.logger.log("showToast content:" + res.errmsg)
        ToastHelper.showShortToast(AppContext.getContext(),content)
    }
}
