/*
 * Logs the response errno with a login tag, then posts the user-verified event through the sticky
 * live-data registry.
 */
package com.gartano.cp.webservice.repository

import app.analytics.StickyLiveDataRegistry
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult

internal fun markUserVerified(result: ResponseResult<*>) {
  EntityApp.logger.log("Login", result.errno)
  StickyLiveDataRegistry.getStickyLiveData<String>("cp_event_user_verified").postSticky("cp_event_user_verified")
}
