/*
 * Logs the response errno under the Login tag and posts cp_event_user_verified to its sticky live
 * data; roomInfoApiCall calls it on the main dispatcher.
 */
package com.gartano.cp.webservice.repository

import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import app.analytics.StickyLiveDataRegistry

fun saveAlbumVerified(response: ResponseResult<*>) {
    EntityApp.logger.log("Login", response.errno)
    StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified").postSticky("cp_event_user_verified")
}
