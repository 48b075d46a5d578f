/*
 * Handles errno 200021 from reportAddApiCall on the main dispatcher by logging the errno and
 * posting a sticky event.
 */
package com.gartano.cp.webservice.repository

import app.analytics.StickyLiveDataRegistry
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult

fun reportAddApiCallLoginLog(res: ResponseResult<Unit>){
    EntityApp.instance.logger.log("Login",res.errno)
    // The registry key and the posted value are the same string.
    StickyLiveDataRegistry.getStickyLiveData<String>(
        "cp_event_user_verified"
    ).postSticky("cp_event_user_verified")
}
