/*
 * Turns a ResponseResult into a SimpleResponseResult, then toasts the message that matches its
 * success flag.
 */
package com.gartano.cp.webservice.bean

import android.content.Context
import util.ToastUtils

fun ResponseResult<*>.asSimple(successmsg: String? = null): SimpleResponseResult {
    // A non-empty errmsg overrides the caller's successmsg, even on success.
    val successmsg = if (errmsg.isNullOrEmpty()) successmsg else errmsg
    val errmsg = errmsg ?: ""
    return SimpleResponseResult(isSuccess, successmsg ?: "",errmsg)
}

fun SimpleResponseResult.doToast(context: Context) {
    val msg = if (success)successmsg else errmsg
    // No toast appears when the chosen message is empty.
    if (msg.isNotEmpty())ToastUtils.show(context, msg)
}
