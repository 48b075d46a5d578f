/*
 * Reports a failed approval response by logging its error message and showing it as a short toast.
 * A null or empty message returns early, so nothing is logged or shown.
 */
package com.gartano.cp.room.seatmanager

import android.content.Context
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import app.analytics.ToastHelper

internal class ApproveUserErrorHandler(private val res: ResponseResult<*>) {
    fun handle() {
        if (res.errmsg.isNullOrEmpty()) {
            return
        }
        EntityApp.getLogger().log("showToast content:${res.errmsg}")
        // The toast takes its context from AppContext, since the handler holds none of its own.
        val context: Context = AppContext.getContext()
        ToastHelper.showShortToast(context, res.errmsg!!)
    }
}
