package com.gartano.cp.webservice.repository

import app.analytics.StickyLiveDataRegistry
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult

/**
 * Posts the sticky user-verified event for the black-list sync.
 * @param res
 */
fun syncBlackListLoginVerified(res: ResponseResult<*>) {
    EntityApp.instance.logger.log("Login", res.errno)
    StickyLiveDataRegistry.getStickyLiveData<String>("cp_event_user_verified")
        .postSticky("cp_event_user_verified")
}
