/*
 * Handles a successful approval response. It logs the response's error number under "Login", then
 * posts the sticky event "cp_event_user_verified", whose payload is that same key string.
 */
package com.gartano.cp.room.seatmanager

import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import app.analytics.StickyLiveDataRegistry

internal class ApproveUserSuccessHandler(private val res: ResponseResult<*>) {
    fun handle() {
        EntityApp.getLogger().log("Login", this.res.errno)
        //本地广播通知坑上用户已经审批通过
        StickyLiveDataRegistry.getStickyLiveData<String>("cp_event_user_verified").postSticky("cp_event_user_verified")
    }
}
