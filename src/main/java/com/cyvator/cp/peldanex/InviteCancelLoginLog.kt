/*
 * Logs the login errno and posts the sticky user-verified event, the same steps apiCall takes for
 * errno 200021, but without cancelling.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import app.analytics.StickyLiveDataRegistry

internal fun inviteCancelLoginLog(res: ResponseResult<Unit>) {
    EntityApp.instance.logger.log("Login", res.errno)
    StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
        .postSticky("cp_event_user_verified")
}
